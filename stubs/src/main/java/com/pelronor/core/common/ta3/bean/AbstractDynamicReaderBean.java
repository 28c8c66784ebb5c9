// Stand-in for the TA3 framework class com.pelronor.core.common.ta3.bean.AbstractDynamicReaderBean:
// declared in the Spring XML, it registers the XML of every dynamic bean that loadBeans() returns
// into the bean registry before the other beans are created.
package com.pelronor.core.common.ta3.bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

public abstract class AbstractDynamicReaderBean implements BeanDefinitionRegistryPostProcessor {

    public abstract List<AbstractDynamicBean> loadBeans();

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<beans xmlns=\"http://www.springframework.org/schema/beans\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xsi:schemaLocation=\"http://www.springframework.org/schema/beans")
                .append(" http://www.springframework.org/schema/beans/spring-beans.xsd\">");
        for (AbstractDynamicBean bean : loadBeans()) {
            xml.append(bean.getBeanXml());
        }
        xml.append("</beans>");
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(registry);
        reader.loadBeanDefinitions(new ByteArrayResource(xml.toString().getBytes(StandardCharsets.UTF_8),
                getClass().getName()));
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
    }

    protected Map<String, String> loadProperties(String fileName) {
        Properties props = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                throw new IllegalStateException("classpath resource not found: " + fileName);
            }
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + fileName, e);
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String key : props.stringPropertyNames()) {
            map.put(key, props.getProperty(key).trim());
        }
        return map;
    }
}
