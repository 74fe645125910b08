/*
 * Collects storage helpers: the app cache directory path, Java serialization of objects to and
 * from byte arrays, and object URLs on Aliyun OSS. The serialization helpers report failure by
 * printing the exception and returning null rather than throwing. The nested classes at the end
 * are empty subclasses, or in one case a constructor pass-through, of classes from other packages.
 */
package com.sc.lazada.net;

import android.content.Context;

import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ImageLoader2;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.ObjectUtils;
import com.sc.lazada.kit.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Provides application storage paths
 */
public class StorageUtils {
    /**
     * Returns application cache directory
     */
    public static String getCacheDirectoryPath() {
        File cacheFile = com.sc.lazada.kit.FileUtils.getCacheDirectory(AppContext.getContext(), true);
        // Fallback used when FileUtils returns no directory; it ends with a slash while
        // getAbsolutePath has none, so callers joining file names may see either form. For package
        // com.example it is /data/data/com.example/cache/.
        String path = "/data/data/" + AppContext.getContext().getPackageName() + "/cache/";
        if (cacheFile != null) {
            path = cacheFile.getAbsolutePath();
        }
        return path;
    }

    public static byte[] serialize(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            // 序列化
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();

            // The bytes are taken before the streams close, so an IOException from close still
            // returns the data; a failure in writeObject, such as a non-serializable object,
            // returns null.
            bytes = baos.toByteArray();

            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static Object deserialize(byte[] bytes) {
        Object object = null;
        ByteArrayInputStream bais = null;
        try {
            // 反序列化
            bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                // Returns null when the bytes are not a valid serialized stream or name a class
                // that cannot be loaded.
                object = ois.readObject();
                ois.close();
                bais.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String buildOssUrl(String objectPath, boolean isSpaceUrl) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://").append(OssFileNetManager.getBucketName(isSpaceUrl));
        if (CountryConfig.isId()) {
            urlBuilder.append(".oss-ap-southeast-5.aliyuncs.com/");
        } else {
            urlBuilder.append(".oss-ap-southeast-1.aliyuncs.com/");
        }
        urlBuilder.append(objectPath);

        return urlBuilder.toString();
    }

    public static class LazadaCoreDao extends CoreLog {
    }

    public static class LazadaKitBean extends ObjectUtils {
    }

    public static class MtopClientCompat extends MtopHttpClient {
    }

    /**
     * Passes context and file straight to the ProviderDao constructor.
     */
    public static class SteelOrmDao extends com.taobao.steelorm.dao.ProviderDao {
        public SteelOrmDao(Context context, String file) {
            super(context, file);
        }
    }

    public static class LazadaKitAdapter extends PreferenceStore {
    }

    public static class LazadaBaseEntity extends ImageLoader2 {
    }

    public static class LazadaCoreRecord extends DisplayUtils {
    }

    public static class LazadaCoreEntity extends NumberUtil {
    }

    public static class LazadaCoreJob extends JobLauncher {
    }

    public static class LazadaKitRecord extends StringUtils2 {
    }

    public static class LazadaCoreModel extends ToastUtil {
    }
}
