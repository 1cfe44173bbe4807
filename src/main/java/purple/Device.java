package purple;

/**
 * Device is a device of a core session.
 */
public class Device
{
    private final String _id;
    private final CoreSession _session;

    public Device(String id, CoreSession session)
    {
        // Device has no equals, so two Devices with one id are not equal.
        _id = id;
        _session = session;
    }

    public String getId()
    {
        return _id;
    }
}
