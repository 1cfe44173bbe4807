package purple;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * CoreService is the remote interface that hands out core sessions.
 */
public interface CoreService extends Remote
{
    /**
     * The tests expect a CoreSessionLocal for "" and a RemoteException for an unknown host.
     */
    public CoreSession requestSession(String address) throws RemoteException;
}
