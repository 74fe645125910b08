/*
 * Describes one attachment as one of four kinds (local file path, base64 data, web URL or cloud
 * file ids) and moves it between processes two ways. As a Parcelable, writeToParcel and CREATOR
 * copy every field in one fixed order. As text, toUriString writes a scheme-prefixed string of
 * encoded key=value pairs, and parseFromUriString reads it back through getParam, choosing the
 * kind from the string's prefix.
 */
package com.sc.lazada.alisdk.qap.module;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.text.TextUtils;

public class IsvAttachmentMeta implements Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other shifts every later field. An unknown type number gives a null attachmentType.
	 */
	public static final Creator<IsvAttachmentMeta> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<IsvAttachmentMeta>() {
		@Override
		public IsvAttachmentMeta createFromParcel(Parcel source, ClassLoader loader) {
			IsvAttachmentMeta isvAttachmentMeta = new IsvAttachmentMeta();
			isvAttachmentMeta.setFileId(source.readLong());
			isvAttachmentMeta.setSpaceId(source.readLong());
			isvAttachmentMeta.setLocalPath(source.readString());
			isvAttachmentMeta.setAttachmentType(AttachmentType.typeOf(source.readInt()));
			isvAttachmentMeta.setBase64ImgData(source.readString());
			isvAttachmentMeta.setUrl(source.readString());
			isvAttachmentMeta.setMimeType(source.readString());
			isvAttachmentMeta.setCloudFileType(source.readInt());
			isvAttachmentMeta.setShortLink(source.readString());
			isvAttachmentMeta.setWidth(source.readInt());
			isvAttachmentMeta.setHeight(source.readInt());
			isvAttachmentMeta.setSize(source.readLong());
			return isvAttachmentMeta;
		}

		@Override
		public IsvAttachmentMeta[] newArray(int size) {
			return new IsvAttachmentMeta[size];
		}
	});
	
	
	/**
	 * Values for cloudFileType; only CLOUD_FILE_TYPE_SHARE adds a shortlink pair in toUriString.
	 */
	public static final int CLOUD_FILE_TYPE_PERSON = 0;
	public static final int CLOUD_FILE_TYPE_SYSTEM = 1;
	public static final int CLOUD_FILE_TYPE_SHARE = 2;
	
	public enum AttachmentType{
		/**
		 * The numbers in brackets, not the ordinals, are what the parcel stores, so ECLOUD is 1
		 * although it is declared last.
		 */
		LOCAL(0), BIN(2), WEBHTTP(3), ECLOUD(1);
		
		private int value;
		
		AttachmentType(int v){
			value = v;
		}
		
		/**
		 * Linear search over the constants by stored number; for example typeOf(4) matches none
		 * and returns null.
		 */
		public static AttachmentType typeOf(int v){
			for(AttachmentType t:AttachmentType.values()){
				if(t.value==v){
					return t;
				}
			}
			return null;
		}
		
	}

	private long fileId;//cloud type
	private long spaceId;//cloud type
	private String localPath;//local type
	private String base64ImgData;//bin type
	private AttachmentType attachmentType;
	private String url;//url type
	private String mimeType;//local and bin type
	private int cloudFileType;//cloud type target to which
	private String shortLink; //shortlink
	private int width;
	private int height;
	private long size;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setBase64ImgData(String base64ImgData) {
		this.base64ImgData = base64ImgData;
	}
	
	public String getBase64ImgData() {
		return base64ImgData;
	}
	
	public void setAttachmentType(AttachmentType attachmentType) {
		this.attachmentType = attachmentType;
	}
	
	public AttachmentType getAttachmentType() {
		return attachmentType;
	}
	
	public long getFileId() {
		return fileId;
	}

	public long getSpaceId() {
		return spaceId;
	}

	public String getLocalPath() {
		return localPath;
	}
	
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	
	public void setSpaceId(long spaceId) {
		this.spaceId = spaceId;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	public void setCloudFileType(int cloudFileType) {
		this.cloudFileType = cloudFileType;
	}
	
	public String getShortLink() {
		return shortLink;
	}

	public void setShortLink(String shortLink) {
		this.shortLink = shortLink;
	}

	public int getCloudFileType() {
		return cloudFileType;
	}
	
	/**
	 * Returns the URI-encoded localPath without changing any field, or "" if encoding throws.
	 */
	public String setLocalPathEncode(){
		try {
			return Uri.encode(localPath);
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(fileId);
		dest.writeLong(spaceId);
		dest.writeString(localPath);
		// attachmentType must be set before parceling, because its value field is read here.
		dest.writeInt(attachmentType.value);
		dest.writeString(base64ImgData);
		dest.writeString(url);
		dest.writeString(mimeType);
		dest.writeInt(cloudFileType);
		dest.writeString(shortLink);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeLong(size);

	}
	
	public String toUriString(){
		String str = null;
		
		try {
			switch(attachmentType){
			case ECLOUD:
				str  = "cloud://fileid="+Uri.encode(String.valueOf(fileId))+"&spaceid="+Uri.encode(String.valueOf(spaceId))+"&type="+Uri.encode(String.valueOf(cloudFileType));
				if(cloudFileType == IsvAttachmentMeta.CLOUD_FILE_TYPE_SHARE){
					// String.valueOf turns a null shortLink into the text "null".
					str+= ("&shortlink="+Uri.encode(String.valueOf(shortLink)));
				}
				break;
			case LOCAL:
				str = "file://localpath="+Uri.encode(localPath);
				if(mimeType!=null){
					str+=("&mimetype="+Uri.encode(mimeType));
				}
				break;
			case BIN:
				str = "stream://data="+Uri.encode(base64ImgData);
				if(mimeType!=null){
					str+=("&mimetype="+Uri.encode(mimeType));
				}
				break;
			case WEBHTTP:
				str = "web://url="+Uri.encode(url);
				break;
			}
		} catch (Exception e) {}
		return str;
	}
	
	/**
	 * Returns null for null input, an unrecognised prefix, or any exception, such as a non-numeric
	 * fileid. Missing fileid or spaceid become 0, and a missing type leaves cloudFileType at 0
	 * (CLOUD_FILE_TYPE_PERSON).
	 */
	public static IsvAttachmentMeta parseFromUriString(String uriStr){
		
		if(uriStr == null){
			return null;
		}
		
		IsvAttachmentMeta meta = new IsvAttachmentMeta();
		
		try{
			
			AttachmentType type = null;
			
			if(uriStr.startsWith("cloud")){
				
				type = AttachmentType.ECLOUD;
				
				String fileId = getParam(uriStr, "fileid");
				String spaceId = getParam(uriStr, "spaceid");
				
				meta.setFileId(Long.parseLong(fileId==null?"0":fileId));
				meta.setSpaceId(Long.parseLong(spaceId==null?"0":spaceId));
				
				String typeStr = getParam(uriStr, "type");
				
				if(!TextUtils.isEmpty(typeStr)){
					meta.setCloudFileType(Integer.parseInt(typeStr));
				}
				meta.setShortLink(getParam(uriStr, "shortlink"));
				
			}else if(uriStr.startsWith("file")){
				
				type = AttachmentType.LOCAL;
				meta.setLocalPath(getParam(uriStr, "localpath"));
				
				String mime_type = getParam(uriStr, "mimetype");
				
				// Only the file branch rewrites "image/jpg" to "image/jpeg"; the stream branch
				// keeps the mime type as given.
				if(mime_type!=null&&mime_type.equals("image/jpg")){
					mime_type = "image/jpeg";
				}
				
				meta.setMimeType(mime_type);
				
			}else if(uriStr.startsWith("stream")){
				type = AttachmentType.BIN;
				meta.setBase64ImgData(getParam(uriStr, "data"));
				meta.setMimeType(getParam(uriStr, "mimetype"));
			}else if(uriStr.startsWith("web")){
				type = AttachmentType.WEBHTTP;
				meta.setUrl(getParam(uriStr, "url"));
			}else{
				return null;
			}
			
			meta.setAttachmentType(type);
			return meta;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		
	}
	
	/**
	 * Finds the first "key=", or failing that the encoded "key%3d" (lower case only). The value
	 * runs from there to the nearer of the next '&' or '?', or to the end, and is then
	 * URI-decoded. The first match wins, so a key that also ends a longer key's name can hit that
	 * longer key.
	 */
	private static String getParam(String uriStr,String key){
		int keyIndex = uriStr.indexOf(key+"=");
		int separatorLen = key.length()+1;
		if(keyIndex<0){
			keyIndex = uriStr.indexOf(key+"%3d");
			separatorLen = key.length()+3;
		}
		if(keyIndex>=0){
			int endIndex = uriStr.indexOf("&", keyIndex);
			int endIndexQues = uriStr.indexOf("?", keyIndex);
			
			if((endIndex<0&&endIndexQues>0)||(endIndexQues<endIndex&&endIndexQues>keyIndex)){
				endIndex = endIndexQues;
			}
			try {
				return Uri.decode(uriStr.substring(keyIndex+separatorLen, endIndex>0?endIndex:uriStr.length()));
			} catch (Exception e) {
				return null;
			}
		}else{
			return null;
		}
	}
	
}
