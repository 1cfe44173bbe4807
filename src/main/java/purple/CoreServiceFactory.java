package purple;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * CoreServiceFactory looks up the CoreService of a host in that host's RMI
 * registry, on the default registry port.
 */
public class CoreServiceFactory
{
    /** the name under which a CoreService is bound in the registry */
    static final String SERVICE_NAME = "CoreService";

    /**
     * Made once when the class loads and shared by every caller.
     */
    private static CoreServiceFactory _instance = new CoreServiceFactory();

    /**
     * getInstance returns the global CoreServiceFactory.
     * @return the global CoreServiceFactory
     */
    public static CoreServiceFactory getInstance()
    {
        return _instance;
    }

    public CoreService getCoreService(String hostname)
        throws RemoteException, NotBoundException, MalformedURLException
    {
        // "alpha" gives "//alpha/CoreService". With no port given the default registry port 1099
        // is used, and "alpha:2000" picks another.
        return (CoreService) Naming.lookup("//" + hostname + "/" + SERVICE_NAME);
    }
}
