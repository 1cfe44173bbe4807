package purple;

import java.rmi.RemoteException;

import util.EventMulticaster;

/**
 * DeviceManager watches the devices of a core session and tells its
 * listeners each time one is added or removed.
 */
public class DeviceManager
{
    final CoreSession core;
    /**
     * Listeners are kept in add order, and one added twice is called twice.
     */
    final EventMulticaster deviceManagerWrapper = new EventMulticaster();

    public DeviceManager(CoreSession session) throws RemoteException
    {
        core = session;
        // A RemoteException while registering the observer makes construction fail.
        core.addObserver(new MyCoreObserver(this));
    }

    public void addDeviceManagerListener(DeviceManagerListener listener)
    {
        deviceManagerWrapper.addListener(listener);
    }
}
