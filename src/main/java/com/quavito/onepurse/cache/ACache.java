package com.quavito.onepurse.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 轻量的键值磁盘缓存：每个 key 一个文件，放在应用缓存目录的 ACache 子目录下。
 * 可存字符串和可序列化对象；字符串可带保存时长（秒），过期后读取返回 null 并删除。
 */
public class ACache {

    /** 缓存目录名 */
    public static final String CACHE_DIR_NAME = "ACache";

    // 带时长的字符串的头部：标记字符 + "创建时间毫秒-保存秒数" + 分隔符，普通文本不会以标记字符开头
    private static final char TIME_MARK = '\u0001';
    private static final char TIME_SEPARATOR = ' ';

    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR_NAME);
        synchronized (INSTANCES) {
            String path = cacheDir.getAbsolutePath();
            ACache cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new ACache(cacheDir);
                INSTANCES.put(path, cache);
            }
            return cache;
        }
    }

    // ============ 字符串 ============

    /**
     * 保存字符串，不过期
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        writeBytes(key, value.getBytes(UTF8()));
    }

    /**
     * 保存字符串，saveTime 秒后过期
     */
    public void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        String head = System.currentTimeMillis() + "-" + saveTime + TIME_SEPARATOR;
        writeBytes(key, (TIME_MARK + head + value).getBytes(UTF8()));
    }

    /**
     * 读取字符串；没有或已过期时返回 null
     */
    public String getAsString(String key) {
        byte[] data = readBytes(key);
        if (data == null) {
            return null;
        }
        String text = new String(data, UTF8());
        if (text.length() > 0 && text.charAt(0) == TIME_MARK) {
            int sep = text.indexOf(TIME_SEPARATOR);
            int dash = text.indexOf('-');
            if (sep > 0 && dash > 0 && dash < sep) {
                try {
                    long created = Long.parseLong(text.substring(1, dash));
                    long seconds = Long.parseLong(text.substring(dash + 1, sep));
                    if (System.currentTimeMillis() > created + seconds * 1000L) {
                        remove(key);
                        return null;
                    }
                    return text.substring(sep + 1);
                } catch (NumberFormatException e) {
                    // 头部损坏，按普通字符串返回
                }
            }
        }
        return text;
    }

    // ============ 对象 ============

    /**
     * 保存可序列化对象，不过期；value 为 null 时删除
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.flush();
            writeBytes(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取对象；没有或无法反序列化时返回 null
     */
    public Object getAsObject(String key) {
        byte[] data = readBytes(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (Exception e) {
            // 不是对象（或类已变化）
            return null;
        } finally {
            close(in);
        }
    }

    // ============ 删除 ============

    /**
     * 删除 key 对应的缓存
     */
    public boolean remove(String key) {
        return newFile(key).delete();
    }

    // ============ 文件读写 ============

    private File newFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void writeBytes(String key, byte[] data) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private synchronized byte[] readBytes(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static java.nio.charset.Charset UTF8() {
        return java.nio.charset.Charset.forName("UTF-8");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
