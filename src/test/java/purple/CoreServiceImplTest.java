/*
 * Starts the service once through its main method, then checks which kind of session
 * requestSession returns for several addresses.
 */
package purple;

import static org.junit.Assert.*;

import java.rmi.RemoteException;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoreServiceImplTest
{
    @BeforeClass
    public static void startService() throws Exception
    {
        CoreServiceImpl.main(new String[0]);
    }

    @Test
    public void emptyAddressGivesLocalSession() throws Exception
    {
        assertTrue(CoreServiceImpl.getInstance().requestSession("") instanceof CoreSessionLocal);
    }

    @Test(expected = RemoteException.class)
    public void unknownHostGivesRemoteException() throws Exception
    {
        // The ".invalid" top-level domain is reserved and never resolves, so the lookup has to
        // fail.
        CoreServiceImpl.getInstance().requestSession("no-such-host.invalid");
    }

    /**
     * The timeout stops the test after ten seconds instead of letting a slow lookup hang it.
     */
    @Test(timeout = 10000)
    public void otherAddressOfThisHostGivesLocalSession() throws Exception
    {
        assertTrue(CoreServiceImpl.getInstance().requestSession("127.0.0.2") instanceof CoreSessionLocal);
    }
}
