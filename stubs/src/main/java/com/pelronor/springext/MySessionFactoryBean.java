// Stand-in for the TA3 framework class com.pelronor.springext.MySessionFactoryBean:
// Spring's Hibernate 5 session factory bean that also loads the mappings named in
// mappingLocationsExtends (resource patterns, as mappingLocations).
package com.pelronor.springext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

public class MySessionFactoryBean extends LocalSessionFactoryBean {
    private final PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
    private final List<Resource> mappings = new ArrayList<Resource>();

    public void setMappingLocationsExtends(List<String> locations) throws IOException {
        for (String location : locations) {
            mappings.addAll(Arrays.asList(resolver.getResources(location)));
        }
        super.setMappingLocations(mappings.toArray(new Resource[0]));
    }

    @Override
    public void setMappingLocations(Resource... locations) {
        mappings.addAll(Arrays.asList(locations));
        super.setMappingLocations(mappings.toArray(new Resource[0]));
    }
}
