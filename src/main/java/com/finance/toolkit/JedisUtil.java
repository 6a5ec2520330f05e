/*
 * Provides static Redis helpers for a hash-based object cache and for list-based queues, using one
 * shared connection pool that is either standalone or sentinel, as set in configuration. Each
 * cache and queue method first builds the pool lazily through initialize, then borrows a
 * connection with getResource, runs one or two commands, and hands the connection back through
 * close in a finally block. Hash keys, fields and values are Java-serialized with toByte and read
 * back with toObject. lpush and rpop use SerializeUtil on the values, while push, pop and depth
 * work on plain strings. The static fields hold state shared by all callers, and redisMod must be
 * set before getResource can pick the pool.
 */
package com.finance.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.exceptions.JedisException;

public class JedisUtil implements Serializable {

    private static final long serialVersionUID = 8783876658561063181L;

    /**
     * Used whenever redisMod is anything other than "sentinel"; stays null in sentinel mode.
     */
    private static JedisPool jedisPool = null;
    /**
     * Used only when redisMod equals "sentinel".
     */
    private static JedisSentinelPool jedisSentinelPool = null;
    /**
     * Cleared only after a pool was built without an exception, so a failed setup is retried on
     * the next call.
     */
    private static boolean needInitialize = true;
    /**
     * Read on every borrow by getResource to choose between the two pools; null until initialize
     * runs.
     */
    private static String redisMod = null;

    /**
     * Only the static members are used, so no instances are created.
     */
    private JedisUtil() {

    }

    /**
     * Synchronized and rechecking the flag inside, so concurrent first callers build the pool
     * once; callers test the flag outside the lock so later calls skip locking.
     */
    private static synchronized void initialize() {
        if (needInitialize) {
            try {
                //获取 redis模式；standalone&sentinel
                redisMod = ConfigUtil.getConfigByName("redisMod", "");
                String password = ConfigUtil.getConfigByName("redisPassword", "<redis-password>");
                JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
                // The pool settings are shared by both modes.
                jedisPoolConfig.setMaxIdle(ConfigUtil.getIntegerByName("redisMaxIdle", 10));
                jedisPoolConfig.setMaxTotal(ConfigUtil.getIntegerByName("redisMaxTotal", 200));
                jedisPoolConfig.setMaxWaitMillis(ConfigUtil.getIntegerByName("redisMaxWait", 60000));
                // Each borrowed connection is validated before it is handed out.
                jedisPoolConfig.setTestOnBorrow(true);
                // Any other value, including the empty default, takes the standalone branch.
                if ("sentinel".equals(redisMod)) {
                    //如果是sentinel模式下，需要按照sentinel模式初始化JedisPool池
                    String sentinelAddresss = ConfigUtil.getConfigByName("sentinelAddress", "");
                    int dbindex = ConfigUtil.getIntegerByName("dbindex", 1);
                    String masterName = ConfigUtil.getConfigByName("masterName", "mymaster");
                    Set<String> sentinels = new HashSet<String>();
                    // For example, "h1:26379,h2:26379" yields two entries; the HashSet drops
                    // repeated addresses.
                    String[] sentinelAddresssArray = sentinelAddresss.split(",");
                    if (sentinelAddresssArray == null || sentinelAddresssArray.length <= 0) {
                        throw new Exception("sentinelAddresss配置有误！");
                    }
                    for (String addressInfo : sentinelAddresssArray) {
                        sentinels.add(addressInfo);
                    }
                    if (password == null) {
                        jedisSentinelPool = new JedisSentinelPool(masterName, sentinels, jedisPoolConfig);
                    } else {
                        // Connection timeout 2000 ms, socket timeout 5000 ms, database index from
                        // dbindex (default 1), and "cms" passed as the client name.
                        jedisSentinelPool = new JedisSentinelPool(masterName, sentinels, jedisPoolConfig, 2000, 5000, password, dbindex, "cms");
                    }
                } else {
                    String host = ConfigUtil.getConfigByName("redisHost", "127.0.0.1");
                    int port = ConfigUtil.getIntegerByName("redisPort", 6379);
                    // Milliseconds, used for both connecting and reading.
                    int timeout = ConfigUtil.getIntegerByName("redisTimeout", 30000);
                    if (password == null) {
                        jedisPool = new JedisPool(jedisPoolConfig, host, port, timeout);
                    } else {
                        jedisPool = new JedisPool(jedisPoolConfig, host, port, timeout, password);
                    }

                }
                needInitialize = false;
            } catch (Exception e) {
                // The flag stays true and the pool stays null, so the caller's own catch turns the
                // failed borrow into its default result.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置不过期的缓存
     *
     * @param key
     * @param field
     * @param value
     */
    public static void set(String key, String field, Object value) {
        set(key, field, value, 0);
    }

    /**
     * 设置缓存
     *
     * @param key
     * @param field
     * @param value
     * @param seconds
     */
    public static void set(String key, String field, Object value, int seconds) {
        // Checked without the lock so that calls after setup avoid synchronization.
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // Key, field and value are each Java-serialized, so only readers that decode with
                // toObject, such as get and getList, see the original objects.
                jedis.hset(toByte(key), toByte(field), toByte(value));
            }
            if (seconds > 0 && jedis != null) {
                // The expiry covers the whole hash key, not one field; seconds of 0 or less leave
                // any existing expiry in place.
                jedis.expire(toByte(key), seconds);
            }
        } catch (Exception e) {
        } finally {
            // Runs even after an exception, so the connection is always returned to the pool.
            close(jedis);
        }
    }

    /**
     * 获得缓存
     *
     * @param key
     * @param field
     * @return
     */
    public static Object get(String key, String field) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        Object value = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // A missing field gives a null reply, which toObject maps to null.
                value = toObject(jedis.hget(toByte(key), toByte(field)));
            }
        } catch (Exception e) {
        } finally {
            close(jedis);
        }
        // Null covers a missing field, no connection, and any failure alike.
        return value;
    }

    /**
     * 删除指定的缓存
     *
     * @param key
     * @param field
     */
    public static void del(String key, String field) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // hdel takes an array of fields; here it holds just one.
                jedis.hdel(toByte(key), new byte[][]{toByte(field)});
            }
        } catch (Exception e) {
        } finally {
            close(jedis);
        }
    }

    /**
     * 获得缓存keys
     *
     * @param key
     * @return
     */
    public static List<String> getList(String key) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        List<String> value = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // Created only after a connection is borrowed, so null means no connection, while
                // an empty list means the hash has no fields.
                value = new ArrayList<String>();
                Iterator<byte[]> itr = jedis.hkeys(toByte(key)).iterator();
                while (itr.hasNext()) {
                    // Fields were serialized by set; one that cannot be decoded becomes null and
                    // then the string "null".
                    value.add(String.valueOf(toObject(itr.next())));
                }
            }
        } catch (Exception e) {
        } finally {
            close(jedis);
        }
        return value;
    }

    /**
     * 判断缓存是否存在
     *
     * @param key
     * @param field
     * @return
     */
    public static boolean exist(String key, String field) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        // Boxed so that "no answer" stays apart from false.
        Boolean value = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                value = jedis.hexists(toByte(key), toByte(field));
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
        // No connection or a failure is reported as false.
        if (value != null) {
            return value;
        }
        return false;
    }

    /**
     * 消息入队
     *
     * @param key
     * @param value
     */
    public static void push(String key, String value) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // Stored as a plain string at the head; pop takes from the tail, so the order is
                // first in, first out.
                jedis.lpush(key, new String[]{value});
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
    }

    /**
     * 消息入队
     *
     * @param key
     * @param value
     */
    public static void lpush(String key, Object value) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // The key is encoded with the platform charset, not Java serialization as in the
                // hash methods, so these queues live under readable key names.
                jedis.lpush(key.getBytes(), new byte[][]{SerializeUtil.serialize(value)});
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
    }

    /**
     * 消息出队
     *
     * @param key
     * @param <T>
     * @return
     */
    public static <T> T rpop(String key, Class<T> clazz) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        T obj;
        try {
            jedis = getResource();
            if (jedis != null) {
                // The cast is unchecked, so a type mismatch surfaces as a ClassCastException where
                // the caller assigns the result.
                obj = (T) SerializeUtil.unserialize(jedis.rpop(key.getBytes()));
                return obj;
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
        // Reached when no connection was borrowed or an exception was caught.
        return null;
    }

    /**
     * 消息出队
     *
     * @param key
     * @return
     */
    public static String pop(String key) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        String value = null;
        try {
            jedis = getResource();
            if (jedis != null) {
                // Null when the list is empty or missing.
                value = jedis.rpop(key);
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
        return value;
    }

    /**
     * 队列深度
     *
     * @param key
     * @return
     */
    public static long depth(String key) {
        if (needInitialize) {
            initialize();
        }
        Jedis jedis = null;
        long value = 0;
        try {
            jedis = getResource();
            if (jedis != null) {
                // LLEN yields 0 for a missing key; 0 is also returned on failure.
                value = jedis.llen(key);
            }
        } catch (Exception ex) {
        } finally {
            close(jedis);
        }
        return value;
    }

    /**
     * 转成byte
     *
     * @param obj
     * @return
     */
    public static byte[] toByte(Object obj) {
        // A null input gives a null output.
        byte[] bytes = null;
        if (obj != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                // The object must be Serializable; otherwise the exception is logged and null is
                // returned.
                oos.writeObject(obj);
                oos.flush();
                bytes = bos.toByteArray();
                oos.close();
                bos.close();
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }
        return bytes;
    }

    /**
     * 转成用户对象
     *
     * @param bytes
     * @return
     */
    public static Object toObject(byte[] bytes) {
        Object obj = null;
        if (bytes != null) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bis);
                // The class of the stored object must be loadable here; a failure is logged and
                // null is returned.
                obj = ois.readObject();
                ois.close();
                bis.close();
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }
        return obj;
    }

    private static Jedis getResource() {
        Jedis jedis = null;
        try {
            // The same mode test as in initialize, so a borrow always targets the pool that was
            // built.
            if ("sentinel".equals(redisMod)) {
                jedis = jedisSentinelPool.getResource();
            } else {
                jedis = jedisPool.getResource();
            }
            return jedis;
        } catch (JedisException e) {
            if (null != jedis) {
                jedis.close();
            }
            // Rethrown so that the calling method's catch decides the default result.
            throw e;
        }
    }

    /**
     * Closing a pooled connection returns it to its pool; null is ignored for the case where
     * borrowing failed.
     */
    private static void close(Jedis jedis) {
        if (null != jedis) {
            jedis.close();
        }
    }

}
