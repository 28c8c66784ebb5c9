/*
 * Spring Session Redis configuration that builds its own Jedis connection factory from settable
 * host, port, timeout, password, database and pipeline options instead of taking one from the
 * container. The setters must run first. initRedisConnectionFactory then builds and starts the
 * factory and hands it to the parent configuration, and destroyRedisConnectionFactory closes it.
 */
package com.pelronor.modules.security.spring.app.session;

import java.util.Collections;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.support.StaticListableBeanFactory;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.session.data.redis.config.annotation.web.http.RedisHttpSessionConfiguration;

import redis.clients.jedis.JedisPoolConfig;

/**
 * 
 * 定制版MyRedisHttpSessionConfiguration
 * 
 * 以可配置的连接参数构造redis连接工厂，redis 作为共有的session 容器
 * 
 *
 */
@EnableScheduling
public class MyRedisHttpSessionConfiguration extends RedisHttpSessionConfiguration{
	
    private String hostName = "localhost";
    private int port = 6379;
    private int timeout = 2000;
    /**
     * No setter exists, so the pool stays at 8 connections.
     */
    private Integer poolSize = 8;
    private String password;
    private boolean usePool = true;
    private int dbIndex = 0;
    private boolean convertPipelineAndTxResults = true;
    /**
     * 构造redis连接工厂
     */
    public RedisConnectionFactory redisConnectionFactory() {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        // Idle and total limits both equal poolSize, so at most 8 connections exist and all of
        // them may stay idle.
        poolConfig.setMaxIdle(poolSize);
        poolConfig.setMaxTotal(poolSize);
        JedisConnectionFactory factory = new JedisConnectionFactory(poolConfig);
        factory.setHostName(hostName);
        factory.setPort(port);
        factory.setUsePool(usePool);
        factory.setTimeout(timeout);
        factory.setDatabase(dbIndex);
        factory.setConvertPipelineAndTxResults(convertPipelineAndTxResults);
        // A null or empty password leaves the factory without authentication.
        if(password != null && !"".equals(password)){
            factory.setPassword(password);
        }
        return factory;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsePool(boolean usePool) {
        this.usePool = usePool;
    }

    public void setDbIndex(int dbIndex) {
        this.dbIndex = dbIndex;
    }

    public void setConvertPipelineAndTxResults(boolean convertPipelineAndTxResults) {
        this.convertPipelineAndTxResults = convertPipelineAndTxResults;
    }

    /**
     * Assigned only in initRedisConnectionFactory, so destroyRedisConnectionFactory needs that
     * call to have run first.
     */
    private JedisConnectionFactory connectionFactory;

    /**
     * 不从容器中注入连接工厂: 连接参数设置之后由initRedisConnectionFactory()用redisConnectionFactory()构造
     */
    @Override
    public void setRedisConnectionFactory(ObjectProvider<RedisConnectionFactory> springSessionRedisConnectionFactory,
            ObjectProvider<RedisConnectionFactory> redisConnectionFactory) {
    }

    /**
     * init-method: redisConnectionFactory()作为session容器的连接工厂
     */
    public void initRedisConnectionFactory() {
        connectionFactory = (JedisConnectionFactory) redisConnectionFactory();
        // Starts the factory before the parent sees it, since a JedisConnectionFactory is not
        // usable until afterPropertiesSet runs.
        connectionFactory.afterPropertiesSet();
        // A one-bean static factory turns the instance into the ObjectProvider form that the
        // parent setter expects. Passing it for both arguments leaves the parent no other source.
        ObjectProvider<RedisConnectionFactory> provider = new StaticListableBeanFactory(Collections.<String, Object>singletonMap(
                "redisConnectionFactory", connectionFactory)).getBeanProvider(RedisConnectionFactory.class);
        // super is required because this class's own override ignores its arguments.
        super.setRedisConnectionFactory(provider, provider);
    }

    /**
     * destroy-method: 关闭连接池
     */
    public void destroyRedisConnectionFactory() {
        connectionFactory.destroy();
    }
}
