/*
 * Service layer for cluster configuration records. Each write converts the incoming view object to
 * a persistence object with toPO and passes it to the injected DAO, and queries convert each
 * returned persistence object back with toVo. The DAO must be set through setClusterConfigDao
 * before any operation runs, because every method dereferences it.
 */
package com.pelronor.modules.cluster.domian.bpo;

import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.cluster.domian.dao.IClusterConfigDao;
import com.pelronor.modules.cluster.domian.po.ClusterConfigPo;
import com.pelronor.modules.cluster.domian.vo.ClusterConfigVo;

import java.util.ArrayList;
import java.util.List;

public class ClusterConfigBpoImpl extends TaBaseBpo implements IClusterConfigBpo {
	
	/**
	 * Supplied through the clusterConfigDao property in the bean definition built by
	 * ClusterConfigBpoDynamicBean.
	 */
	private IClusterConfigDao clusterConfigDao;

	public IClusterConfigDao getClusterConfigDao() {
		return clusterConfigDao;
	}

	public void setClusterConfigDao(IClusterConfigDao clusterConfigDao) {
		this.clusterConfigDao = clusterConfigDao;
	}

	@Override
	public void addClusterConfig(ClusterConfigVo vo) {
		ClusterConfigPo po = vo.toPO(new ClusterConfigPo());
		clusterConfigDao.insert(po);
	}

	@Override
	public List<ClusterConfigVo> queryClusterConfig(ClusterConfigVo vo) {
		// A new list is always returned, so a query that matches nothing yields an empty list
		// rather than null.
		List<ClusterConfigVo> voList = new ArrayList<ClusterConfigVo>();
		// Only the name and app fields of the converted object act as filters in the DAO; empty
		// ones are ignored.
		ClusterConfigPo po = vo.toPO(new ClusterConfigPo());
		List<ClusterConfigPo> poList = clusterConfigDao.getList(po);
		for (ClusterConfigPo clusterPo : poList) {
			voList.add(clusterPo.toVo(new ClusterConfigVo()));
		}
		return voList;
	}

	@Override
	public void removeClusterConfig(String clusterName) {
		// The DAO uses the cluster name as the entity id when it loads the record to delete.
		clusterConfigDao.deleteClusterConfig(clusterName);
		
	}

	@Override
	public void updateClusterConfig(ClusterConfigVo vo) {
		ClusterConfigPo po = vo.toPO(new ClusterConfigPo());
		clusterConfigDao.update(po);
		
	}

	@Override
	public void removeAllInfo() {
		clusterConfigDao.deleteAll();
	}

}
