import purple.CoreServiceImpl;
import purple.CoreSession;
import purple.Device;
import purple.DeviceManager;
import purple.DeviceManagerListener;

/**
 * DeviceWatch asks for the session of a host ("" for this host), watches its
 * devices, adds each id given and then removes each.
 * Run: java -cp target/classes example/DeviceWatch.java HOST ID...
 */
public class DeviceWatch
{
    public static void main(String[] args) throws Exception
    {
        // args[0] is the host, and an empty string asks for this host's session. With no arguments
        // this throws ArrayIndexOutOfBoundsException.
        CoreSession session = CoreServiceImpl.getInstance().requestSession(args[0]);
        DeviceManager deviceManager = new DeviceManager(session);
        // The listener is added before any device, so it can hear every add and remove below.
        deviceManager.addDeviceManagerListener(new DeviceManagerListener() {
            public void deviceAdded(Device device) {
                System.out.println("added " + device.getId());
            }
            public void deviceRemoved(String id) {
                System.out.println("removed " + id);
            }
        });
        // Index 0 is the host, so ids start at 1. Every id is added before any is removed.
        for (int i = 1; i < args.length; i++)
        {
            session.addDevice(args[i]);
        }
        for (int i = 1; i < args.length; i++)
        {
            session.removeDevice(args[i]);
        }
        // the exported RMI objects would keep this JVM running
        System.exit(0);
    }
}
