/*
 * Serializable type with no fields or methods; an instance carries no data.
 */
package com.taobao.windmill.bundle.network.request.favor;

import java.io.Serializable;

public class EmptyFavorData implements Serializable {
}
