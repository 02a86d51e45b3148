/*
 * Bundles categories, compose entries and compose audio rows, each as a list of database VOs, in
 * one result.
 */
package com.zentaro.sleep.first.bean.result

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO
import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO
import com.zentaro.sleep.first.db.vo.DBComposeVO

data class CategoryComposeResult(
    val categoryList:List<DBComposeCategoryVO>,//分类列表
    val categoryComposeList:List<DBComposeVO>,//混合列表
    val composeAudioList:List<DBComposeAudioVO>//组合列表
)
