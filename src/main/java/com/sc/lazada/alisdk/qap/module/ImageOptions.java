/*
 * Serializable holder of public, mutable image options with defaults: crop and clip settings, size
 * limits, quality and output format, plus error code, error message, result type and base64 data,
 * all kept in one object.
 */
package com.sc.lazada.alisdk.qap.module;

import java.io.Serializable;

public class ImageOptions implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -5324521146770931721L;
	public boolean needInitCrop = false;
	public String returnType = "";
    public String type = "";
    public String mime = "";
    public String data = "";
    public String format = "jpg";
    
    public boolean needClip = true;
    public int clipWidth = -1;
    public int clipHeight = -1;
    
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public int quality = 100;
    public CropRatioMode mFixedRatio = CropRatioMode.nonfixed;
    public int errorCode = 0;
    public String errorMessage = "";//错误信息
    public String res_mime = "jpg";//文件类型返回

    public String base64 = "";
    
    /**
     * Cropping modes; mFixedRatio starts at nonfixed.
     */
    public enum CropRatioMode{
		 fixedRatio,
		 nonfixed,
		 fixedSize
	};


}
