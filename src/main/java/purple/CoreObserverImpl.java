package purple;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * CoreObserverImpl is the base of the observers of a CoreSession; it is a
 * remote object, so that a session of another host can call it back.
 */
public abstract class CoreObserverImpl extends UnicastRemoteObject implements CoreObserver
{
    /**
     * Constructing the object exports it, which is why this can throw RemoteException.
     */
    protected CoreObserverImpl() throws RemoteException
    {
    }
}
