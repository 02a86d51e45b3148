package com.zentaro.sleep.first;

/**
 * XML resource IDs for the backup rule set and the data extraction rule set.
 */
public final class R$xml {

    /**
     * 备份规则
     */
    public static final int backup_rules = 2132082688;

    /**
     * 数据提取规则
     */
    public static final int data_extraction_rules = 2132082689;
}
