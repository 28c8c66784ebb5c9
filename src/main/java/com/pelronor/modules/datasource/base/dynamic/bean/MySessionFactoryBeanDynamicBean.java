/*
 * Builds the XML text of a Spring bean for MySessionFactoryBean. The bean wires a data source by
 * name, a package scan string, two lists of mapping locations and a map of Hibernate properties.
 * Each list or map property is written even when it holds nothing, so an unset collection yields
 * an empty list or props element rather than a missing property.
 */
package com.pelronor.modules.datasource.base.dynamic.bean;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.bean.AbstractDynamicBean;

import java.util.List;
import java.util.Map;

public class MySessionFactoryBeanDynamicBean extends AbstractDynamicBean{

	public MySessionFactoryBeanDynamicBean(String beanName) {
		super(beanName);
	}

	private String dataSource;

    /**
     * Extra mapping resource paths, each written as its own value element in the
     * mappingLocationsExtends list, in list order.
     */
    private List<String> mappingLocationsExtends;

    private String packagesToScan;

    private List<String> mappingLocations;

    /**
     * Hibernate setting names mapped to values, written in the map's iteration order.
     */
    private Map<String, String> hibernateProperties;

	@Override
	protected String getBeanXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<bean id=\"" + this.getBeanName() + "\" class=\"com.pelronor.springext.MySessionFactoryBean\">");
		sb.append("<property name=\"dataSource\" ref=\"" + this.getDataSource() + "\" />");
		sb.append("<property name=\"mappingLocationsExtends\">");
		sb.append("<list>");
		if (!ValidateUtil.isEmpty(mappingLocationsExtends)) {
			for (String item: mappingLocationsExtends) {
				sb.append("<value>" + item + "</value>");
			}
		}
		sb.append("</list>");
		sb.append("</property>");
		// Unlike the collection properties, packagesToScan is always written as an attribute, so
		// when it is unset the value becomes the text null.
		sb.append("<property name=\"packagesToScan\" value=\"" + this.getPackagesToScan() + "\"/>");
		sb.append("<property name=\"mappingLocations\">");
		sb.append("<list>");
		if (!ValidateUtil.isEmpty(mappingLocations)) {
			for (String item: mappingLocations) {
				sb.append("<value>" + item + "</value>");
			}
		}
		sb.append("</list>");
		sb.append("</property>");
		sb.append("<property name=\"hibernateProperties\">");
		sb.append("<props>");
		if (!ValidateUtil.isEmpty(hibernateProperties)) {
			for (Map.Entry<String, String> item: hibernateProperties.entrySet()) {
				// For example, key hibernate.show_sql with value true gives <prop
				// key="hibernate.show_sql">true</prop>.
				sb.append("<prop key=\"" + item.getKey() + "\">" + item.getValue() + "</prop>");
			}
		}
		sb.append("</props>");
		sb.append("</property>");
		sb.append("</bean>");
		return sb.toString();
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public List<String> getMappingLocationsExtends() {
		return mappingLocationsExtends;
	}

	public void setMappingLocationsExtends(List<String> mappingLocationsExtends) {
		this.mappingLocationsExtends = mappingLocationsExtends;
	}

	public String getPackagesToScan() {
		return packagesToScan;
	}

	public void setPackagesToScan(String packagesToScan) {
		this.packagesToScan = packagesToScan;
	}

	public List<String> getMappingLocations() {
		return mappingLocations;
	}

	public void setMappingLocations(List<String> mappingLocations) {
		this.mappingLocations = mappingLocations;
	}

	public Map<String, String> getHibernateProperties() {
		return hibernateProperties;
	}

	public void setHibernateProperties(Map<String, String> hibernateProperties) {
		this.hibernateProperties = hibernateProperties;
	}




}
