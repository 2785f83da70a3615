/*
 * One template item: type number, jump Action, and JSON view data whose shape depends on the type.
 */
package com.brinovio.crmapp.entity;

import com.alibaba.fastjson.JSONObject;

public class TemplateViewData {
    
   public int type; //模版类型
   
   public Action action; //跳转数据
   
   public JSONObject viewData; //根据不同类型，此数据对应的数据模型不同
}
