package com.obdera.chinaacc.pad.app.annotation;

/**
 * 名称：占位
 */
class Placeholder {

}
