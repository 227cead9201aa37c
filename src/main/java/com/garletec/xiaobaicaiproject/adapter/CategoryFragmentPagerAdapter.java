/*
 * Supplies one CategoryFragment page per category, created from that category's goodsId.
 */
package com.garletec.xiaobaicaiproject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garletec.xiaobaicaiproject.entity.GoodsInfo;
import com.garletec.xiaobaicaiproject.fragment.CategoryFragment;

import java.util.List;

/**
 * 分类商品页的Fragment适配器,每个分类一页,以分类的goodsId作为catId
 */
public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<GoodsInfo> cateInfos;

	public CategoryFragmentPagerAdapter(FragmentManager fm, List<GoodsInfo> cateInfos) {
		super(fm);
		this.cateInfos = cateInfos;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps created fragments in the FragmentManager and calls this only
		// the first time a position is needed, so later changes to cateInfos don't replace
		// fragments already made.
		return CategoryFragment.newInstance(cateInfos.get(position).getGoodsId());
	}

	@Override
	public int getCount() {
		return cateInfos.size();
	}
}
