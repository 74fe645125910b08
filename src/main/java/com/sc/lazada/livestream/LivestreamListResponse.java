/*
 * Models the live list response, deserialized by field name; the activity parses a single
 * LivestreamInfo from JSON. Each item lazily turns its startTime and endTime strings into Dates,
 * trying epoch milliseconds first and then a formatted date in GMT+8. The result is cached in a
 * private field, so later calls return the same Date.
 */
package com.sc.lazada.livestream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LivestreamListResponse {

    /**
     * Each entry can be passed as JSON to the activity, which requires a uuid and at least one
     * stream.
     */
    public LivestreamInfo[] livestreams;

    public int totalCount;

    public ApiError error; // error info

    /**
     * The activity reads uuid, coverUrl, title, onlineCount, roomStatus and streams[0]; the other
     * fields are only carried along here.
     */
    public static class LivestreamInfo {
        public int statusCode;

        public String uuid;

        public long liveId;

        public String gmtCreateTime;

        public String gmtModifyTime;

        public long userId;

        public boolean keepAlive;

        public String bizCode;

        public ExtraInfo extraInfo;

        public StreamInfo[] streams;

        public String title;

        public String userNick;

        public String coverUrl;

        public String location;

        public String startTime;

        /**
         * Cache for getStartTime; null means not yet computed.
         */
        private Date startTimeDate;

        /**
         * A numeric string like "1600000000000" becomes the Date at that epoch millisecond. Any
         * other text is parsed with the pattern in GMT+8. A null or unparseable value yields the
         * current time, which is cached, so repeat calls keep returning that first fallback.
         */
        public Date getStartTime() {
            if (startTimeDate == null) {
                // startTime may be given in epoch milliseconds
                try {
                    long time = Long.parseLong(startTime);
                    startTimeDate = new Date(time);
                    return startTimeDate;
                } catch (Exception e) {
                }
                // otherwise parse it as a formatted date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                try {
                    startTimeDate = simpleDateFormat.parse(startTime);
                } catch (ParseException | NullPointerException e) {
                    startTimeDate = new Date();
                    e.printStackTrace();
                }
            }
            return startTimeDate;
        }

        public String endTime;

        /**
         * Cache for getEndTime, filled on its first call.
         */
        private Date endTimeDate;

        /**
         * Same conversion as getStartTime, except the failed numeric parse is printed too, so
         * every formatted endTime writes a stack trace on its first call.
         */
        public Date getEndTime() {
            if (endTimeDate == null) {
                try {
                    long time = Long.parseLong(endTime);
                    endTimeDate = new Date(time);
                    return endTimeDate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                try {
                    endTimeDate = simpleDateFormat.parse(endTime);
                } catch (ParseException | NullPointerException e) {
                    endTimeDate = new Date();
                    e.printStackTrace();
                }
            }
            return endTimeDate;
        }

        public String intro;

        /**
         * Used as the initial viewer count before live updates arrive.
         */
        public int onlineCount;

        public int maxAudience;

        public ServerInfo serverInfo;

        public String liveCloseTime;

        public String replayUrl;

        public String appointmentTime;

        public int followerCount;

        public int roomType;

        public int priority;

        /**
         * Compared with "Online" exactly to decide whether chat messages are sent.
         */
        public String roomStatus;

        public String rotation;
    }

    public static class ExtraInfo {
        public String primaryUrl;

        public String secondaryUrl;
    }

    /**
     * Only status, liveUrl and playbackUrl are read by the activity, and only from the first
     * stream.
     */
    public static class StreamInfo {
        public String status;

        /**
         * Used for live mode playback; an empty value makes hasLivestream false.
         */
        public String liveUrl;
        public String liveUrlHls;
        public String liveUUID;
        public int inputCodeLevel;
        public String rotation;
        /**
         * Used as the playback source in video mode.
         */
        public String playbackUrl;
        public StreamConfig streamConfig;
        public String inputStreamUrl;
    }

    public static class StreamConfig {

    }

    public static class ServerInfo {
        public String appName;
        public String backupHost;
        public String ip;
        public String cdnUrl;
        public String cdnHost;
        public String appointmentTime;
        public String hostUrl;
    }

    public static class ApiError {
        public int errorCode;

        public String info;
    }
}
