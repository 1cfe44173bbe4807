/*
 * Checks that a plugin JAR is signed by reading each ordinary entry through a verifying JarFile
 * and then testing its signers' certificates. Each certificate must be within its validity dates,
 * have matching subject and issuer organization strings, and chain to the default trust store.
 * verify drives the walk and counts verified and unverified entries, and
 * determineAcceptRejectState turns those two counts into a VerificationResponse. Failures while
 * opening or reading the archive come back as a rejected response carrying the exception text, not
 * as a thrown exception.
 */
package pluginManager.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import logging.Severity;
import logging.log;

public final class MvpPluginVerifier {

   
    /**
     * Log category used when a signer certificate fails its validity-date check.
     */
    private static final String TRACE_KEY = "pluginManager.security";
    /**
     * Searched for with plain indexOf, so it may appear anywhere in the subject name.
     */
    private static final String AUTHENTIC_LEXMARK = "O=Lexmark";
    /**
     * Searched for anywhere in the issuer name, in the same way as the subject string.
     */
    private static final String ISSUED_BY_THAWTE  = "O=Thawte";

    public static final VerificationResponse verify(File file) 
        throws PluginSecurityException {
        long verifiedEntryCount   = 0;
        long unverifiedEntryCount = 0;
        JarFile jarFile           = null;
        
        try {
            // Passing true turns on signature checking, so reading an entry checks it against its
            // signed digest and makes its code signers available.
            jarFile = new JarFile(file, true);

            for(Enumeration entries = jarFile.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = (JarEntry) entries.nextElement();
            
                // Directories and META-INF entries (manifest and signature files) are skipped and
                // count as neither verified nor unverified.
                if (shouldContainCertificates(entry)){
                    //Read From The Entry
                    initializeJarEntry(jarFile, entry);
                    
                    // The entry must be fully read first, because a verifying JarFile reports an
                    // entry's code signers only after all its bytes are consumed; checking earlier
                    // would see no signers and count the entry as unverified.
                    if ( certificatesVerify(entry) ) {
                        verifiedEntryCount++;
                    }else {
                        unverifiedEntryCount++;
                    }
                } 
            }
        }
        catch ( Exception e) {
            // Any failure, such as a SecurityException when an entry's contents do not match its
            // signed digest, stops the walk and rejects the archive with the exception's toString
            // as the error.
            return new VerificationResponse(e.toString());
        } 
        finally {
            // Any failure while closing is swallowed, so it cannot replace the response already
            // chosen.
            try {
				jarFile.close();
			} 
            catch (Exception e) {}
        }
        // For example, 5 verified and 2 unverified entries give the rejection "Archive had 2 bad
        // entries".
        return determineAcceptRejectState(verifiedEntryCount, unverifiedEntryCount);
    }


    /**
     * Exits with status 1 on a wrong argument count or a missing file; otherwise it prints whether
     * the archive verifies, with the error text if it does not.
     */
    public static void main(String[] args) {
        if(args.length != 1){
            System.err.println("Usage: MvpPluginVerifier <filename>");
            System.exit(1);
        }
        
        File    file                = new File(args[0]);
        
        if(!file.exists()){
            System.err.println(file + " does not exist!");
            System.exit(1);
        }
        
        try{
            VerificationResponse response = MvpPluginVerifier.verify(file);
            if(response.isVerified()){
                System.out.println(file + " verifies!");
            }else{
                System.out.println(file + " does not Verify! (" + response.getError() + ")");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /*************************************************************************
        
        Private Helpers

     *************************************************************************/
    
    private static boolean shouldContainCertificates(JarEntry entry){
        // Starts at false and ORs in each exclusion, so after the negation only non-directory
        // entries outside META-INF are checked.
        boolean shouldHaveCertificates = false;
        shouldHaveCertificates |= entry.isDirectory();
        shouldHaveCertificates |= isManifest(entry);
        
        return !shouldHaveCertificates;
    }

    private static boolean isManifest(JarEntry entry) {
        // Prefix match, so any name beginning with META-INF counts, including files in subfolders
        // of META-INF.
        return entry.getName().startsWith("META-INF");
    }
    
    private static void initializeJarEntry(JarFile jarFile, JarEntry entry) 
        throws IOException {
        InputStream stream = jarFile.getInputStream(entry);
        
        // The bytes are discarded; reading only drives the data through the JarFile's digest
        // checks.
        while( stream.read() != -1  ){
        }
         
        stream.close();
    }
    
   
    /**
     * An entry verifies if the certificate of at least one of its signers verifies.
     */
    private static boolean certificatesVerify(JarEntry entry){
        boolean         atLeastOneVerified        = false;
        CodeSigner[]    signers                   = entry.getCodeSigners();
        
        // An unsigned entry has no signers and is counted as unverified.
        if(signers == null){
            return false;
        }
        
        // The loop stops at the first signer whose certificate verifies.
        for(int i=0; i< signers.length && !atLeastOneVerified; i++){
            CertPath path = signers[i].getSignerCertPath();
            // The first certificate of a CertPath is the signer's own certificate; the rest are
            // its issuers.
            Certificate cert = (Certificate) path.getCertificates().get(0);
            atLeastOneVerified |= certificateVerifies(cert, path);
        }               
        return atLeastOneVerified;
    }
    
    private static boolean certificateVerifies(Certificate certificate, CertPath path){
        boolean    certificateVerifies = false;
       
        if(isX509Certificate(certificate)){
            X509Certificate cert = (X509Certificate) certificate;
            
            // The cheap checks (dates, then names) run first, and short-circuiting skips the chain
            // build when they fail; a certificate that is not X.509 never verifies.
            certificateVerifies = isValid(cert)
                    && isLexmarkSigned(cert)
                    && publicKeyVerifies(cert, path);
        }
        
        return certificateVerifies;
    }
    
    private static boolean isX509Certificate(Certificate certificate){
        return  (certificate instanceof X509Certificate);
    }

    private static boolean isValid(X509Certificate certificate) {
        boolean isValid = false;
        try {
            // Throws when the current time is outside the certificate's validity range; that case
            // is logged and yields false.
            certificate.checkValidity();
            isValid = true;
        } catch (Exception e) {
            log.write(TRACE_KEY, Severity.ERROR, "Certificate not valid", e);
        }
        return isValid;
    }

    private static boolean isLexmarkSigned(X509Certificate certificate) {
        String SubjectName = certificate.getSubjectDN().getName();
        String IssuerName  = certificate.getIssuerDN().getName();
        boolean hasLexmarkInSubject = SubjectName.indexOf(AUTHENTIC_LEXMARK) >= 0;
        boolean hasThawteInIssuer   = IssuerName.indexOf(ISSUED_BY_THAWTE) >= 0;
        // Both names must match; a subject with the right organization but another issuer fails.
        boolean isLexmarkSigned     = hasLexmarkInSubject && hasThawteInIssuer;
        return isLexmarkSigned;
    }
    
    /**
     * The signer's certificate path must lead to a certificate of the default
     * trust store (the JDK's cacerts, or the one that javax.net.ssl.trustStore names).
     */
    private static boolean publicKeyVerifies(X509Certificate certificate, CertPath path){
        try{
            // A new factory is built on every call, so the default trust store is read again for
            // each signer checked.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The accepted issuers of the first trust manager become trust anchors, with no name
            // constraints.
            X509Certificate[] trusted = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
            Set anchors = new HashSet();
            for(int i=0; i< trusted.length; i++){
                anchors.add(new TrustAnchor(trusted[i], null));
            }
            X509CertSelector target = new X509CertSelector();
            target.setCertificate(certificate);
            PKIXBuilderParameters parameters = new PKIXBuilderParameters(anchors, target);
            parameters.setRevocationEnabled(false);
            // Intermediate certificates come only from the signer's own path, which the JAR
            // supplied.
            parameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(path.getCertificates())));
            // build throws when no path reaches an anchor; any exception here yields false.
            CertPathBuilder.getInstance("PKIX").build(parameters);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    
    private static VerificationResponse determineAcceptRejectState(long verifiedEntryCount, 
                                                                   long unverifiedEntryCount){
        // This check comes first, so 0 verified and 3 unverified entries report "no verified
        // Entries" rather than a count of bad entries.
        if(verifiedEntryCount == 0){
            return new VerificationResponse("Archive had no verified Entries");
        }
        else if(unverifiedEntryCount > 0){
            return new VerificationResponse("Archive had " + unverifiedEntryCount + " bad entries");
        }
        
        return VerificationResponse.VERIFIED;
    }
}
