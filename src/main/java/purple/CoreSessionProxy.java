package purple;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * CoreSessionProxy wraps a session got from another host and hands each call
 * on to it.  It is Serializable, so that it can be handed to a further host.
 */
public class CoreSessionProxy implements CoreSession, Serializable
{
    private final CoreSession _session;

    /**
     * The session is not checked here, so a null one fails only on the first call.
     */
    public CoreSessionProxy(CoreSession session)
    {
        _session = session;
    }

    public void addObserver(CoreObserver observer) throws RemoteException
    {
        // Each call goes straight to the wrapped session, and its RemoteException passes through
        // unchanged.
        _session.addObserver(observer);
    }

    public void addDevice(String id) throws RemoteException
    {
        _session.addDevice(id);
    }

    public void removeDevice(String id) throws RemoteException
    {
        _session.removeDevice(id);
    }
}
