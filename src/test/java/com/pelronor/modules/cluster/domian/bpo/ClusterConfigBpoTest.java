/*
 * Exercises the cluster configuration service against the test web context, checking add, query,
 * update and remove for rows keyed by cluster name. Query passes a VO in which null name or app
 * fields leave that filter off. Adding an existing name replaces its row. Update changes only the
 * fields that are given. Each test uses its own names and app values so its rows do not collide
 * with other tests' rows.
 */
package com.pelronor.modules.cluster.domian.bpo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.modules.cluster.domian.vo.ClusterConfigVo;
import com.pelronor.test.WebAppTestSupport;

import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class ClusterConfigBpoTest extends WebAppTestSupport {
    @Resource(name = "clusterConfigBpo")
    private IClusterConfigBpo clusterConfigBpo;

    /**
     * Passing null for name or app drops that condition, so query(null, null) returns every row.
     */
    private List<ClusterConfigVo> query(String name, String app) {
        return clusterConfigBpo.queryClusterConfig(new ClusterConfigVo(name, app, null, null));
    }

    @Test
    void addsAndQueriesByNameOrApp() {
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgA1", "cfgApp", "http://a1", "A1"));
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgA2", "cfgApp", "http://a2", "A2"));
        assertEquals(2, query(null, "cfgApp").size());
        ClusterConfigVo vo = query("cfgA1", null).get(0);
        assertEquals("http://a1", vo.getClusterUrl());
        // Name and app are combined as two conditions: the right name under another app matches
        // nothing.
        assertEquals(1, query("cfgA2", "cfgApp").size());
        assertEquals(0, query("cfgA2", "otherApp").size());
        // adding a name again replaces its row
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgA1", "cfgApp", "http://a1b", "A1b"));
        assertEquals("http://a1b", query("cfgA1", null).get(0).getClusterUrl());
        // After the replacement the app still has two rows, which shows the repeated add did not
        // insert a duplicate.
        assertEquals(2, query(null, "cfgApp").size());
    }

    @Test
    void updateChangesOnlyTheGivenFields() {
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgU", "cfgUApp", "http://u", "U"));
        // Null fields in an update VO leave the stored values in place: only the URL changes here.
        clusterConfigBpo.updateClusterConfig(new ClusterConfigVo("cfgU", null, "http://u2", null));
        ClusterConfigVo vo = query("cfgU", null).get(0);
        assertEquals("cfgUApp", vo.getClusterApp());
        assertEquals("http://u2", vo.getClusterUrl());
        assertEquals("U", vo.getClusterDesc());
        clusterConfigBpo.updateClusterConfig(new ClusterConfigVo("cfgU", "cfgUApp2", "", "U2"));
        vo = query("cfgU", null).get(0);
        assertEquals("cfgUApp2", vo.getClusterApp());
        assertEquals("http://u2", vo.getClusterUrl());
        assertEquals("U2", vo.getClusterDesc());
    }

    @Test
    void removesOneAndAll() {
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgR1", "cfgRApp", "http://r1", "R1"));
        clusterConfigBpo.addClusterConfig(new ClusterConfigVo("cfgR2", "cfgRApp", "http://r2", "R2"));
        clusterConfigBpo.removeClusterConfig("cfgR1");
        assertEquals(0, query("cfgR1", null).size());
        assertEquals(1, query(null, "cfgRApp").size());
        // removeAllInfo empties the whole table, including rows added by other tests, so an
        // unfiltered query returns nothing.
        clusterConfigBpo.removeAllInfo();
        assertTrue(query(null, null).isEmpty());
    }
}
