/*
 * Builds a set of jars once per class in a temporary folder with the running JDK's keytool, jar
 * and jarsigner, each signed under a different chain of keys. One key store holds every key, and a
 * separate trust store holds only the test CA's certificate. The JSSE trust store system
 * properties point at that store for the whole class and are cleared afterwards. The tests then
 * check the error text that MvpPluginVerifier.verify gives for each jar, and what main prints for
 * the one jar it accepts.
 */
package pluginManager.security;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MvpPluginVerifierTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** runs a tool of this JDK in the temporary folder */
    private static void run(String tool, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // The tool comes from the running JVM's java.home, so it matches the JVM that runs the
        // test.
        command[0] = System.getProperty("java.home") + "/bin/" + tool;
        System.arraycopy(args, 0, command, 1, args.length);
        // Output and errors of a tool go to "<tool>.log" in the folder, and each later run of the
        // same tool overwrites that file.
        Process process = new ProcessBuilder(command).directory(folder.getRoot())
                .redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), tool + ".log")).start();
        // Fails the test with "<tool> failed" on any non-zero exit code.
        assertEquals(tool + " failed", 0, process.waitFor());
    }

    private static void write(String name) throws Exception {
        FileWriter writer = new FileWriter(new File(folder.getRoot(), name));
        // Each file holds its own name as text, for example A.txt holds "A.txt".
        writer.write(name);
        writer.close();
    }

    /** makes a key for dname, has issuer (if not null) certify it, and signs plugin.jar with it as alias.jar */
    private static void sign(String alias, String dname, String issuer, String... validity) throws Exception {
        // The "bc:c" extension marks the new self-signed certificate as a CA, so this key can also
        // certify others.
        run("keytool", "-genkeypair", "-keystore", "keys", "-storepass", "secret", "-alias", alias, "-dname", dname,
                "-keyalg", "RSA", "-ext", "bc:c");
        if (issuer != null) {
            run("keytool", "-certreq", "-keystore", "keys", "-storepass", "secret", "-alias", alias, "-file", alias + ".csr");
            String[] args = { "-gencert", "-keystore", "keys", "-storepass", "secret", "-alias", issuer,
                    "-infile", alias + ".csr", "-outfile", alias + ".cer", "-ext", "bc:c" };
            // Appends the validity options after the fixed arguments; for example "-validity",
            // "10" makes the certificate valid for ten days.
            String[] all = new String[args.length + validity.length];
            System.arraycopy(args, 0, all, 0, args.length);
            System.arraycopy(validity, 0, all, args.length, validity.length);
            run("keytool", all);
            // Importing the issuer's reply replaces the alias's self-signed certificate with the
            // chain up to the issuer.
            run("keytool", "-importcert", "-keystore", "keys", "-storepass", "secret", "-alias", alias, "-file", alias + ".cer");
        }
        // Each alias signs the same plugin.jar into its own jar named after the alias.
        run("jarsigner", "-keystore", "keys", "-storepass", "secret", "-signedjar", alias + ".jar", "plugin.jar", alias);
    }

    private static String error(String name) throws Exception {
        return MvpPluginVerifier.verify(new File(folder.getRoot(), name)).getError();
    }

    @BeforeClass
    public static void buildJars() throws Exception {
        write("A.txt");
        write("B.txt");
        // plugin.jar holds only A.txt and is never signed itself.
        run("jar", "cf", "plugin.jar", "A.txt");
        // the trust store holds a test CA named as the expected issuer
        sign("ca", "CN=Test CA, O=Thawte", null);
        run("keytool", "-exportcert", "-keystore", "keys", "-storepass", "secret", "-alias", "ca", "-file", "ca.cer");
        run("keytool", "-importcert", "-noprompt", "-keystore", "trust", "-storepass", "secret", "-alias", "ca", "-file", "ca.cer");
        System.setProperty("javax.net.ssl.trustStore", new File(folder.getRoot(), "trust").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        // Certified by the test CA with the expected organization name; this is the one jar the
        // tests accept.
        sign("lexmark", "CN=Test Plugin, O=Lexmark", "ca", "-validity", "10");
        // Same CA, but a different organization name.
        sign("other", "CN=Test Plugin, O=Other", "ca", "-validity", "10");
        // Starting 400 days back with ten days of validity, this certificate had already expired
        // when the jar was signed.
        sign("expired", "CN=Test Plugin, O=Lexmark", "ca", "-startdate", "-400d", "-validity", "10");
        // Self-signed, so no chain leads to the trusted CA, even though its name carries both
        // organization names.
        sign("selfmade", "CN=Test Plugin, O=Thawte, O=Lexmark", null);
        // Certified by the accepted plugin key, not by the CA.
        sign("lexmarkcertified", "CN=Test Plugin, O=Other", "lexmark", "-validity", "10");
        Files.copy(new File(folder.getRoot(), "lexmark.jar").toPath(), new File(folder.getRoot(), "extra.jar").toPath());
        // Adds B.txt to the copied signed jar after signing, so B.txt has no signature.
        run("jar", "uf", "extra.jar", "B.txt");
    }

    @AfterClass
    public static void forgetTrustStore() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Test
    public void lexmarkSignedJarVerifiesFromCommandLine() throws Exception {
        File jar = new File(folder.getRoot(), "lexmark.jar");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what main prints, and the finally block puts the real standard output back even
        // if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MvpPluginVerifier.main(new String[] { jar.getPath() });
        } finally {
            System.setOut(out);
        }
        // The accepted jar is reported as its path followed by " verifies!".
        assertEquals(jar + " verifies!", printed.toString().trim());
    }

    @Test
    public void jarsBreakingARuleAreRefused() throws Exception {
        assertEquals("Archive had no verified Entries", error("plugin.jar"));
        assertEquals("Archive had no verified Entries", error("other.jar"));
        assertEquals("Archive had no verified Entries", error("expired.jar"));
        assertEquals("Archive had no verified Entries", error("selfmade.jar"));
        assertEquals("Archive had no verified Entries", error("lexmarkcertified.jar"));
        // Only the unsigned B.txt counts as bad, which gives the count of 1.
        assertEquals("Archive had 1 bad entries", error("extra.jar"));
    }

    @Test
    public void fileThatIsNoJarIsRefusedWithItsZipError() throws Exception {
        // A.txt is plain text, not a zip archive, so the error text carries the ZipException.
        assertTrue(error("A.txt").contains("ZipException"));
    }
}
