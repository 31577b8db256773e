// Stand-in for data transport's ClientInfo: the base of a client description sent with log requests.
package unnamed;

public abstract class ClientInfo {
}
