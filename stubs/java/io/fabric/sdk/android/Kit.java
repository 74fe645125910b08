// Stand-in for Fabric (io.fabric.sdk.android; not served), which only starts the Twitter kit here: it keeps
// the kits it was given.
package io.fabric.sdk.android;

public abstract class Kit {
}
