package com.example.lib.lib.model;

/**
 * 工程管理-立项-任务分派——编辑阶段
 */

public class StageTaskInfo {
}
