// Stand-in for a library internal that only dead code names: declaration only.
package receivers;

public class ReceiverRegistration {
    public Object context;
    public Object receiver;
}
