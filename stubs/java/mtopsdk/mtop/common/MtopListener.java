// Stand-in for the MTOP SDK's MtopListener (the maker's network client): the common type of every
// listener a request can be given (finish listeners and RemoteBusiness listeners).
package mtopsdk.mtop.common;

public interface MtopListener {
}
