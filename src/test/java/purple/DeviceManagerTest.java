/*
 * Drives a local session through repeated and unknown ids, and records each listener call in order
 * to show that only real changes reach the listener.
 */
package purple;

import static org.junit.Assert.*;

import org.junit.Test;

public class DeviceManagerTest
{
    @Test
    public void listenerHearsEachChangeOnce() throws Exception
    {
        CoreSession session = CoreServiceImpl.getInstance().requestSession("");
        final StringBuffer heard = new StringBuffer();
        new DeviceManager(session).addDeviceManagerListener(new DeviceManagerListener() {
            public void deviceAdded(Device device) {
                heard.append("added " + device.getId() + ";");
            }
            public void deviceRemoved(String id) {
                heard.append("removed " + id + ";");
            }
        });
        session.addDevice("p1");
        // A second add of the same id must not be heard.
        session.addDevice("p1");
        // Removing an id that was never added must not be heard.
        session.removeDevice("p2");
        session.removeDevice("p1");
        assertEquals("added p1;removed p1;", heard.toString());
    }
}
