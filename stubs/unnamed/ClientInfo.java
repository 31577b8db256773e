package unnamed;

// Stand-in for data transport's ClientInfo: the base of a client description sent with log requests.

public abstract class ClientInfo {
}
