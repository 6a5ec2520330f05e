<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- one field of a model (dialog of the model form; AddColumn puts it into the field list) --%>
<form id="columnForm">
<table class="form-table" style="width:100%">
	<tr><td>字段代码</td><td><input name="fieldCode" style="width:160px" /></td></tr>
	<tr><td>字段名称</td><td><input name="fieldName" style="width:160px" /></td></tr>
	<tr><td>字段类型</td><td><input id="columnType" name="fieldType" class="easyui-combobox" style="width:164px" data-options="url:GetRealURL('system/query/fieldType.do'),valueField:'id',textField:'text',editable:false" /></td></tr>
	<tr><td>最小长度</td><td><input name="minLength" value="0" style="width:60px" /> 最大长度 <input name="maxLength" value="50" style="width:60px" /></td></tr>
	<tr><td>是否必填</td><td><select name="vitalFlag"><option value="0">否</option><option value="1">是</option></select></td></tr>
	<tr><td>输入框长度</td><td><input name="inputLength" value="150" style="width:60px" /> 像素</td></tr>
	<tr><td>跨列数</td><td><input name="colNum" value="1" style="width:60px" /></td></tr>
	<tr><td>字段坐标</td><td><input name="targetSign" style="width:60px" /> 如 1-1</td></tr>
	<tr><td>默认值</td><td><input name="initValue" style="width:240px" /></td></tr>
	<tr><td>说明</td><td><input name="showMemo" style="width:240px" /></td></tr>
</table>
</form>
<div style="margin-top:8px;text-align:center">
	<a href="javascript:void(0)" class="easyui-linkbutton" data-options="iconCls:'icon-ok'" onclick="AddColumn()">确定</a>
	<a href="javascript:void(0)" class="easyui-linkbutton" onclick="CloseDialog('columnDialog')">取消</a>
</div>
