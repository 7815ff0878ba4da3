package com.galsafen.facemanager;

/**
 * 活体检测类型：KS_SILENT/KS_ACTION 走 KsManager（静默/动作），YC_ACTION 走前端动作活体
 */
public enum ScanType {
    KS_SILENT, KS_ACTION, YC_ACTION
}
