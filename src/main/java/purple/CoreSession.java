package purple;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * CoreSession is the remote interface of a core session: it keeps the
 * devices of the session and tells its observers when one is added or removed.
 */
public interface CoreSession extends Remote
{
    /**
     * Observers are remote objects, so a session on another host can call them back.
     */
    public void addObserver(CoreObserver observer) throws RemoteException;

    public void addDevice(String id) throws RemoteException;

    public void removeDevice(String id) throws RemoteException;
}
