// Stand-in for the MTOP SDK's IMTOPDataObject (the maker's network client): marks a request bean
// (API_NAME, VERSION, NEED_ECODE, NEED_SESSION plus its parameters) or a reply bean.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
