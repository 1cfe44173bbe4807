package purple;

import java.rmi.Remote;
import java.rmi.RemoteException;

import core.Element;

/**
 * CoreObserver is the remote interface of an observer of a CoreSession.
 */
public interface CoreObserver extends Remote
{
    /**
     * name is the source, as "CoreSession"; type is "newDevice" or "deviceRemoved".
     */
    public void event(String name, String type, Element value) throws RemoteException;
}
