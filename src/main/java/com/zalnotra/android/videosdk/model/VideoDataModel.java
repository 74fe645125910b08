/*
 * Fetches one video's metadata through VideoDataSource and exposes null-safe getters over the last
 * result. fetchVideoData clears the previous info and error, then starts the request. Its callback
 * stores either the response data or the ServiceError, notifies the MtopCallback, and marks the
 * fetch done under mLock. With wait set, the calling thread blocks on mLock until that callback
 * signals or 30 seconds pass. Without it, the getters return empty values until the callback has
 * run.
 */
package com.zalnotra.android.videosdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.videosdk.rpc.VideoDataSource;
import com.zalnotra.android.videosdk.rpc.callback.MtopCallback;
import com.zalnotra.android.videosdk.rpc.model.GoodsItem;
import com.zalnotra.android.videosdk.rpc.model.VideoInfo;
import com.zalnotra.android.videosdk.rpc.model.VideoUrlItem;
import com.zalnotra.android.videosdk.rpc.response.GetVideoInfoResponse;

import java.util.Collections;
import java.util.List;

/**
 * Hold Video Data Model
 */
public class  VideoDataModel {

    private static final String TAG = "VideoDataModel";

    /**
     * Optional; both callback paths skip it when it is null.
     */
    private MtopCallback mListener;

    private VideoDataSource mSource;

    private VideoInfo mVideoInfo;

    /**
     * Set only by a failed fetch, and read by getErrorMessage and hasErrorMessage.
     */
    private VideoDataSource.ServiceError mServiceError;

    private final Object mLock = new Object();

    /**
     * Guarded by mLock. The waiter checks it inside the same lock, so a callback that completes
     * before the caller starts waiting is not missed.
     */
    private boolean mFetchDone;

    public VideoDataModel(MtopCallback listener) {
        mListener = listener;
        mSource = new VideoDataSource();
    }

    public void fetchVideoData(final String videoId) {
        fetchVideoData(videoId, false);
    }

    /**
     * State is cleared before sending, so a fetch that is pending, failed or timed out leaves the
     * getters returning empty values rather than the previous video's.
     */
    public void fetchVideoData(final String videoId, boolean wait) {
        Log.i(TAG, "fetchVideoData");
        mVideoInfo = null;
        mServiceError = null;
        synchronized(mLock){
            mFetchDone = false;
        }
        mSource.getVideoInfo(videoId, new VideoDataSource.Listener<GetVideoInfoResponse>() {

            @Override
            public void onSuccess(GetVideoInfoResponse response) {
                mVideoInfo = response.getData();
                if (mListener != null) {
                    mListener.onSuccess();
                }
                Log.i(TAG, "onSuccess");
                synchronized(mLock){
                    mFetchDone = true;
                    // The flag is set before notify, so the woken waiter sees the fetch as done.
                    mLock.notify();
                }
            }

            @Override
            public void error(VideoDataSource.ServiceError error) {
                mServiceError = error;
                if (mListener != null) {
                    mListener.onError();
                }
                Log.i(TAG, "error");
                synchronized(mLock){
                    mFetchDone = true;
                    mLock.notify();
                }
            }
        });
        if (wait) {
            synchronized(mLock){
                try {
                    // Skips waiting when the callback has already finished, for example if it ran
                    // synchronously inside getVideoInfo.
                    if (!mFetchDone) {
                        // Waits at most 30000 ms. On timeout the method returns with mVideoInfo
                        // and mServiceError both still null.
                        mLock.wait(30000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the exception is logged and the method
                    // returns normally.
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Title, description and cover return null when there is no data, while the owner, id and
     * share getters below return an empty string.
     */
    public String getVideoTitle() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return null;
        }
        return mVideoInfo.videoDto.getTitle();
    }

    public String getVideoDesc() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return null;
        }
        return mVideoInfo.videoDto.getDescription();
    }

    public String getCoverUrl() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return null;
        }
        return mVideoInfo.videoDto.getCover_url();
    }

    /**
     * Counts come from the list getters, so they are 0 before a successful fetch or when the
     * response lacks that list.
     */
    public int getGoodsCount() {
        return getGoodsList().size();
    }

    public int getVideoUrlCount() {
        return getVideoList().size();
    }

    public List<GoodsItem> getGoodsList() {
        if (mVideoInfo == null) {
            return Collections.emptyList();
        }
        return mVideoInfo.products != null? mVideoInfo.products : Collections.<GoodsItem> emptyList();
    }

    public List<VideoUrlItem> getVideoList() {
        if (mVideoInfo == null) {
            return Collections.emptyList();
        }
        return mVideoInfo.resources != null? mVideoInfo.resources : Collections.<VideoUrlItem>emptyList();
    }

    /**
     * Only a missing mVideoInfo yields an empty string; a present info object with a null
     * avatarUrl returns null.
     */
    public String getAvatarUrl() {
        return mVideoInfo != null ? mVideoInfo.avatarUrl : "";
    }

    public String getOwerType() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return "";
        }
        return mVideoInfo.videoDto.getOwner_type();
    }

    public String getOwerId() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return "";
        }
        return mVideoInfo.videoDto.getOwner_id();
    }

    public String getVideoId() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return "";
        }
        return mVideoInfo.videoDto.getId();
    }

    public String getShareUrl() {
        if (mVideoInfo == null || mVideoInfo.videoDto == null) {
            return "";
        }
        return mVideoInfo.videoDto.getJumpUrl();
    }

    public String getErrorMessage() {
        return mServiceError == null ? "" : mServiceError.getMessage();
    }

    /**
     * True only after a failed fetch whose message is non-empty; an error with a null or empty
     * message gives false.
     */
    public boolean hasErrorMessage() {
        return mServiceError != null && !TextUtils.isEmpty(mServiceError.getMessage());
    }

    /**
     * Interaction totals are returned as strings, or as an empty string when the totals object is
     * absent.
     */
    public String getShareCount() {
        if (mVideoInfo == null || mVideoInfo.interactiveTotalNumDTO == null) {
            return "";
        }
        return mVideoInfo.interactiveTotalNumDTO.getShareTotalNum();
    }

    public String getCommentCount() {
        if (mVideoInfo == null || mVideoInfo.interactiveTotalNumDTO == null) {
            return "";
        }
        return mVideoInfo.interactiveTotalNumDTO.getCommentsTotalNum();
    }

}
