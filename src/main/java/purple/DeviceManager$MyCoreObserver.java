package purple;

import core.Element;

import java.rmi.RemoteException;

import util.EventMulticaster;

/**
 * MyCoreObserver extends the CoreObserverImpl class to notify the
 * DeviceManagerListeners each time a device is added to or removed from
 * the session.
 */
class MyCoreObserver extends CoreObserverImpl
{
    private final DeviceManager deviceManager;

    /**
     * event is called by the CoreSession when a device is added or removed.
     * @param name is the name of the event source
     * @param type is "newDevice" or "deviceRemoved"
     * @param value holds the device identifier as a string
     */
    public void event(String name, String type, Element value)
    {
       // Event types other than newDevice and deviceRemoved are ignored.
       if ("newDevice".equals(type)) {
           // Each newDevice event builds a fresh Device from the identifier string and the
           // manager's core.
           final Device device = new Device(value.stringValue(), deviceManager.core);
           deviceManager.deviceManagerWrapper.fireEvent(new EventMulticaster.ListenerHandler() {
               // Every registered listener is cast to DeviceManagerListener, so anything else
               // registered fails when an event fires.
               public void fireEvent(Object listener, Object arg) {
                   ((DeviceManagerListener)listener).deviceAdded((Device)arg);
               }
           }, device);
       } else if ("deviceRemoved".equals(type)) {
           // Listeners receive only the identifier string for a removal, not a Device object.
           deviceManager.deviceManagerWrapper.fireEvent(new EventMulticaster.ListenerHandler() {
               public void fireEvent(Object listener, Object arg) {
                   ((DeviceManagerListener)listener).deviceRemoved((String)arg);
               }
           }, value.stringValue());
       }
    }
    
    /**
     * Constructor for the object.
     * @param devManager the DeviceManager whose listeners are notified
     * @throws RemoteException
     */
    public MyCoreObserver(DeviceManager devManager)
        throws RemoteException
    {
        this.deviceManager = devManager;
    }

}
