/*
 * Keeps this host's device ids and, only on a change that really happens, calls every observer
 * with source "CoreSession", type "newDevice" or "deviceRemoved" and the id as a StringElem.
 * Events are sent while the session lock is held, so they arrive in the order of the changes.
 */
package purple;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import core.StringElem;

/**
 * CoreSessionLocal is the session of this host.  It is a remote object, so
 * that a remote host can be handed one.
 */
public class CoreSessionLocal extends UnicastRemoteObject implements CoreSession
{
    private final Vector _observers = new Vector();
    private final Vector _devices = new Vector();

    CoreSessionLocal() throws RemoteException
    {
    }

    public void addObserver(CoreObserver observer)
    {
        _observers.addElement(observer);
    }

    public synchronized void addDevice(String id) throws RemoteException
    {
        // Adding an id that is already present changes nothing and fires no event.
        if (!_devices.contains(id))
        {
            _devices.addElement(id);
            fireEvent("newDevice", id);
        }
    }

    public synchronized void removeDevice(String id) throws RemoteException
    {
        // removeElement returns false for an unknown id, so nothing fires.
        if (_devices.removeElement(id))
        {
            fireEvent("deviceRemoved", id);
        }
    }

    private void fireEvent(String type, String id) throws RemoteException
    {
        // A RemoteException from one observer ends the loop and reaches the caller after the list
        // has already changed.
        Object[] observers = _observers.toArray();
        for (int i = 0; i < observers.length; i++)
        {
            ((CoreObserver) observers[i]).event("CoreSession", type, new StringElem(id));
        }
    }
}
