package purple;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import util.Debug;

/**
 * CoreServiceImpl implements the remote CoreService interface.  During
 * construction, the local host address is obtained, so that this value can be
 * used later if the caller chooses to specifies an empty string as the
 * hostname when requesting a CoreSession object.
 */
public class CoreServiceImpl extends UnicastRemoteObject implements CoreService
{
    /**
     * Set once in the static initializer; stays null if the constructor threw.
     */
    private static CoreService _coreService = null;

    /**
     * getInstance returns the global instance of the remote interface for a
     * CoreService, created when the class is loaded.
     * @return the global CoreService, or null if it could not be created
     */
    public static CoreService getInstance()
    {
        return _coreService;
    }

    /**
     * main starts the service: it creates the RMI registry on the default
     * port and binds the global CoreService there.  It runs until stopped.
     */
    public static void main(String[] args) throws RemoteException
    {
        // Creates a registry inside this JVM instead of locating one; createRegistry throws if the
        // port is already in use.
        Registry registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        // rebind replaces any earlier object bound under the same name.
        registry.rebind(CoreServiceFactory.SERVICE_NAME, getInstance());
        Debug.TRACE("log", "CoreService bound as " + CoreServiceFactory.SERVICE_NAME + " on port " + Registry.REGISTRY_PORT);
    }

    /**
     * requestSession returns an instance of a CoreSession object.
     * The hostname of the machine that will key the sessions settings
     * is identified by the address string, with an empty string indicating
     * the local session (on the local machine).
     * @param address the hostname or IP address of the machine that is to
     * supply the settings; an empty string indicates the local host
     * @return a local session, or a proxy wrapping a session of a remote host
     * @throws RemoteException if an error occurs communicating with the
     * client or server for RMI; it could indicate an unknown host if the
     * hostname does not correspond to a valid address
     */
    public CoreSession requestSession(String address) throws RemoteException
    {
        InetAddress inetAddress = _serviceAddress;

        // empty strings are mappped to local hostname
        if (address.length() != 0)
        {
            try
            {
                // A name that does not resolve is rethrown as RemoteException, so callers see one
                // exception type.
                inetAddress = InetAddress.getByName(address);
            }
            catch (UnknownHostException uhe)
            {
                throw new RemoteException(uhe.getMessage(), uhe);
            }
        }

        // return based on whether local host or remote
        if (_serviceAddress.equals(inetAddress))
        {
            // A local session is returned whenever the address resolves to this host, whether
            // given by name, by IP or as an empty string.
            return new CoreSessionLocal();
        }
        else
        {
            try
            {
                // try looking up remote machine for server
                CoreService coreLookup = CoreServiceFactory.getInstance().getCoreService(inetAddress.getHostName());

                // avoid looped access to local host through remote interface
                if (coreLookup.equals(RemoteObject.toStub(this)))
                {
                    return new CoreSessionLocal();
                }

                // request session and wrap returned session (will be wrapped twice if remote 2X over)
                return new CoreSessionProxy(coreLookup.requestSession(inetAddress.getHostName()));
            }
            catch (RemoteException e)
            {
                // rethrow this, but don't wrap it
                throw e;
            }
            catch (NotBoundException nbe)
            {
                // wrap in generic RemoteException
                throw new RemoteException(nbe.getMessage(), nbe);
            }
            catch (MalformedURLException mue)
            {
                // wrap in generic RemoteException
                throw new RemoteException(mue.getMessage(), mue);
            }
            catch (Exception e)
            {
                // wrap in Remote Exception, passing exception message through
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }
    
    //
    // local members below this exceed visiblity of CoreSession interface
    //

    InetAddress _serviceAddress = null;

    //
    // private members below this add restrictions beyond CoreService interface
    //
    
    static
    {
        try
        {
            // A failure here is only logged, leaving getInstance returning null.
            _coreService = new CoreServiceImpl();
        }
        catch(RemoteException re)
        {
            Debug.TRACE("log", "Failed to create CoreServiceImpl.");
            Debug.DUMP("log", re);
        }
    }
    
    private CoreServiceImpl() throws RemoteException
    {
        // grab address of server from networking information
        try
        {
           // Resolved once at construction; requestSession compares every request against this
           // address.
           _serviceAddress = InetAddress.getLocalHost();
        }
        catch (Exception e)
        {
            // Rethrown as RemoteException so the static initializer's catch handles it.
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
