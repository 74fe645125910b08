// Stand-in for the network SDK's Response (the maker's transport): the outcome of a connection as a
// listener gets it: status, description and error text.
package anetwork.channel;

public interface Response {
    int getStatusCode();

    String getDesc();

    String getError();
}
