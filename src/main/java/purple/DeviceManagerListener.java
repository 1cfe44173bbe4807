package purple;

/**
 * DeviceManagerListener is told when a device is added to or removed from
 * the session of a DeviceManager.
 */
public interface DeviceManagerListener
{
    /**
     * Addition passes a Device, while removal passes only the id.
     */
    public void deviceAdded(Device device);

    public void deviceRemoved(String id);
}
