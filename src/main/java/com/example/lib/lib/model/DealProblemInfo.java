package com.example.lib.lib.model;

/**
 * @description 处理人 问题实体
 */

public class DealProblemInfo {
}
