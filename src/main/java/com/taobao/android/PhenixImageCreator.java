/*
 * Adapts a Phenix PhenixCreator to AliImageCreatorInterface, though several setters still take
 * Phenix types. Configuration methods forward to the single wrapped creator and return this, so a
 * chain builds up settings on that one creator. Listeners are wrapped in adapter classes before
 * they are registered. into and fetch end the chain: they hand off to the creator's into or fetch
 * and wrap the PhenixTicket it returns in a PhenixImageTicket.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;

public class PhenixImageCreator implements AliImageCreatorInterface {
    /**
     * Every method of this wrapper reads or changes this creator, so reusing a wrapper also reuses
     * the settings already made on it.
     */
    private final PhenixCreator creator;

    public PhenixImageCreator(PhenixCreator creator) {
        this.creator = creator;
    }

    public String url() {
        return creator.url();
    }

    @Override
    public AliImageCreatorInterface placeholder(int resId) {
        creator.placeholder(resId);
        return this;
    }

    @Override
    public AliImageCreatorInterface placeholder(Drawable drawable) {
        creator.placeholder(drawable);
        return this;
    }

    @Override
    public AliImageCreatorInterface error(int resId) {
        creator.error(resId);
        return this;
    }

    @Override
    public AliImageCreatorInterface error(Drawable drawable) {
        creator.error(drawable);
        return this;
    }

    public AliImageCreatorInterface enableOnlyCache() {
        creator.onlyCache();
        return this;
    }

    /**
     * Static helper that needs no creator instance. It delegates to PhenixCreator's static
     * screen-size lookup and returns that array as is.
     */
    public static int[] getScreenSize(Context context) {
        return PhenixCreator.getScreenSize(context);
    }

    public AliImageCreatorInterface setMemOnly(boolean memOnly) {
        creator.memOnly(memOnly);
        return this;
    }

    public AliImageCreatorInterface enableSkipCache() {
        creator.skipCache();
        return this;
    }

    public AliImageCreatorInterface setPreloadWithSmall(boolean preloadWithSmall) {
        creator.preloadWithSmall(preloadWithSmall);
        return this;
    }

    public AliImageCreatorInterface setScaleFromLarge(boolean scaleFromLarge) {
        creator.scaleFromLarge(scaleFromLarge);
        return this;
    }

    public AliImageCreatorInterface setMemoryCachePriority(int memoryCachePriority) {
        creator.memoryCachePriority(memoryCachePriority);
        return this;
    }

    public AliImageCreatorInterface setDiskCachePriority(int diskCachePriority) {
        creator.diskCachePriority(diskCachePriority);
        return this;
    }

    public AliImageCreatorInterface setSchedulePriority(int priority) {
        creator.schedulePriority(priority);
        return this;
    }

    @Deprecated
    public AliImageCreatorInterface setNotSharedDrawable(boolean notSharedDrawable) {
        creator.notSharedDrawable(notSharedDrawable);
        return this;
    }

    public AliImageCreatorInterface setReleasableDrawable(boolean releasableDrawable) {
        creator.releasableDrawable(releasableDrawable);
        return this;
    }

    public AliImageCreatorInterface setThumbnail(int thumbnailSideLength, boolean forceFitInside) {
        creator.asThumbnail(thumbnailSideLength, forceFitInside);
        return this;
    }

    public AliImageCreatorInterface setBitmapProcessors(BitmapProcessor... processors) {
        creator.bitmapProcessors(processors);
        return this;
    }

    public AliImageCreatorInterface setForceStaticAnimation(boolean forceStatic) {
        creator.forceAnimationToBeStatic(forceStatic);
        return this;
    }

    public AliImageCreatorInterface setSecondaryUrl(String secondaryUrl) {
        creator.secondary(secondaryUrl);
        return this;
    }

    @Deprecated
    public AliImageCreatorInterface setPlaceholderCacheKey(String placeholderCacheKey) {
        creator.setCacheKey4PlaceHolder(placeholderCacheKey);
        return this;
    }

    public AliImageCreatorInterface addLoaderExtra(String key, String value) {
        creator.addLoaderExtra(key, value);
        return this;
    }

    /**
     * The caller's listener is wrapped in a FailListenerAdapter so it can be registered with
     * Phenix. Each call registers a new adapter instance.
     */
    @Override
    public AliImageCreatorInterface failListener(AliImageListener<AliImageFailEvent> listener) {
        creator.failListener(new FailListenerAdapter(listener));
        return this;
    }

    /**
     * Same wrapping for success, using a SuccListenerAdapter around the caller's listener.
     */
    @Override
    public AliImageCreatorInterface succListener(AliImageListener<AliImageSuccEvent> listener) {
        creator.succListener(new SuccListenerAdapter(listener));
        return this;
    }

    public AliImageCreatorInterface setRetryHandler(IRetryHandlerOnFailure handler) {
        creator.retryHandler(handler);
        return this;
    }

    /**
     * Ends the chain: it returns a ticket rather than this wrapper, so no further setter can be
     * chained after it. The PhenixTicket is wrapped so callers only deal with
     * AliImageTicketInterface.
     */
    @Override
    public AliImageTicketInterface into(ImageView view) {
        return new PhenixImageTicket(creator.into(view));
    }

    /**
     * Same hand-off, with the ratio passed unchanged to PhenixCreator.into.
     */
    @Override
    public AliImageTicketInterface into(ImageView view, float ratio) {
        return new PhenixImageTicket(creator.into(view, ratio));
    }

    /**
     * Same hand-off, with the requested width and height passed through unchanged.
     */
    @Override
    public AliImageTicketInterface into(ImageView view, int requestedWidth, int requestedHeight) {
        return new PhenixImageTicket(creator.into(view, requestedWidth, requestedHeight));
    }

    public AliImageCreatorInterface setLimitSizeView(View view) {
        creator.limitSize(view);
        return this;
    }

    /**
     * Like setLimitSizeView, but also passes an explicit width and height with the view.
     */
    public AliImageCreatorInterface setLimitSize(View view, int width, int height) {
        creator.limitSize(view, width, height);
        return this;
    }

    /**
     * Like into but with no target view; the ticket from PhenixCreator.fetch is wrapped in the
     * same way.
     */
    @Override
    public AliImageTicketInterface fetch() {
        return new PhenixImageTicket(creator.fetch());
    }

    /**
     * Reads back the retry handler held by the wrapped creator, such as one set through
     * setRetryHandler.
     */
    public IRetryHandlerOnFailure getRetryHandlerOnFailure() {
        return creator.getRetryHandlerOnFailure();
    }

    @Deprecated
    public AliImageCreatorInterface setStrategyInfo(Object strategyInfo) {
        creator.setImageStrategyInfo(strategyInfo);
        return this;
    }
}
