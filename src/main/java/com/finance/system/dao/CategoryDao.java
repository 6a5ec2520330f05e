/*
 * Manages channel categories (sys_bank_type) for an institution and the channels (sys_canal_info)
 * assigned to each category through the sys_bank_canal link table. It also looks up category types
 * and the account types present in bus_account_info. A category's assignment is replaced by
 * deleting all its links and then inserting rows for a comma list of channel codes. Filtered
 * searches clear the QueryBean's limits, append a condition with a :name placeholder for each
 * given parameter, bind the matching value, store the text with setQuery and run query(queryBean);
 * lookups pass positional values to the inherited query and queryMap helpers. Two private helpers
 * turn comma lists into typed values.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.common.entity.CategoryType;
import com.finance.system.entity.BankType;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 类别Dao类
 * 
 */
@Repository("categoryDao")
public class CategoryDao extends CommonDao {
	/**
	 * 删除通道类别对应的通道信息
	 * @param corpCode 机构代码
	 * @param typeCode 类别代码
	 */
	public void deleteBankCanal(String corpCode,String typeCode) {
		// Removes all channel links of one category in one institution, so setupBankCanal can then
		// insert the new set.
		String hql = "delete from sys_bank_canal where corpCode=? and bankType=?";
		this.execute(hql,corpCode,typeCode);
	}

    /**
     * 分配通道类别对应的通道信息
     * @param corpCode 机构代码
     * @param typeCode 类别代码
     * @param canalCode 通道代码
     */
    public void setupBankCanal( String corpCode,String typeCode,String canalCode ) {
        StringBuffer hql = new StringBuffer();
        hql.append("insert into sys_bank_canal (corpCode,bankType,canalCode) ");
        hql.append("select ?,?,b.canalCode ");
        // Channels are chosen by code from the comma list, with no corpCode filter on
        // sys_canal_info. Each inserted row gets the caller's corpCode and typeCode, and existing
        // links are not checked.
        hql.append("from sys_canal_info b where b.canalCode in (").append(CheckUtil.getInHql(canalCode)).append(")");
        this.execute(hql.toString(),corpCode,typeCode);
    }
	
	/**
	 * 查询通道类别分配通道初始化通道信息
	 * @param queryBean 包含查询条件属性的实体类
	 * @return 初始化通道信息
	 */
	public List<Map> queryBankCanalInit( QueryBean queryBean ) {
		StringBuffer hql = new StringBuffer();
		hql.append("select a.canalCode,a.canalName,a.canalType,a.typeCode ");
		// The "where 1=1" lets every optional condition begin with "and", whether or not another
		// condition came before it.
		hql.append("from sys_canal_info a where 1=1 ");
		
		queryBean.clearLimit();
		
	    // 状态
	    String statusCode = (String)queryBean.getParam("statusCode");
	    if ( CheckUtil.isNotEmpty(statusCode) ) {
	      hql.append("and a.statusCode=:statusCode ");
	      queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
	    }
	    
	    // 通道代码（包含）
	    String canalCodeIn = (String)queryBean.getParam("cancelCodeIn");
	    if ( CheckUtil.isNotEmpty(canalCodeIn) ) {
	      hql.append("and a.canalCode in(");
	      String[] canalCodes = canalCodeIn.split(",");
	      for (int i = 0; i < canalCodes.length; i++) {
	        // Each item gets its own named parameter (canalCodeIn0, canalCodeIn1, and so on), so
	        // items are bound as values rather than written into the text. For example, "3,'A7'"
	        // becomes in(:canalCodeIn0,:canalCodeIn1) bound to 3 and "A7".
	        String paramName = "canalCodeIn" + i;
	        if (i > 0) {
	          hql.append(",");
	        }
	        hql.append(":").append(paramName);
	        queryBean.addLimit(paramName, toInValue(canalCodes[i]));
	      }
	      hql.append(") ");
	    }

		hql.append("order by a.showIndex");
      queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}
	
	/**
	 * 查询通道信息
	 * @param queryBean 包含查询条件属性的实体类
	 * @return 通道信息
	 */
	public List<Map> queryCanalInfo( QueryBean queryBean ) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		hql.append("a.canalCode,a.canalName,a.canalMemo ");
		hql.append("from sys_canal_info a ");
		hql.append("left join sys_bank_type b on a.typeCode = b.typeCode ");
		hql.append("left join sys_bank_canal c on a.canalCode = c.canalCode and c.corpCode=:corpCode and c.bankType=b.typeCode ");
		// Filtering on b limits the list to channels whose own typeCode belongs to the category
		// with this typeUUID. The corpCode and category conditions sit in the link join's on
		// clause, so channels that have no link are still listed.
		hql.append("where b.typeUUID=:typeUUID ");
		
		   // 定义使用Dao父类的限定器
		queryBean.clearLimit();
		
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		queryBean.addLimit("typeUUID",CheckUtil.getInteger((String)queryBean.getParam("typeUUID")));
		
		hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

    /**
     * 查询通道类别对应的通道信息
     * @param queryBean 包含查询条件属性的实体类
     * @return 通道类别对应的通道信息
     */
    public List<Map> queryBankCanal( QueryBean queryBean ) {
        StringBuffer hql = new StringBuffer();
        // The query starts from link rows, so only channels assigned in this institution appear.
        // The typeUUID and typeCode filters apply to the joined category, which the left join
        // otherwise leaves optional.
        hql.append("select a.canalCode,b.typeCode,b.canalName,b.canalMemo ");
        hql.append("from sys_bank_canal a ");
        hql.append("left join sys_canal_info b on a.canalCode = b.canalCode ");
        hql.append("left join sys_bank_type c on a.bankType = c.typeCode and a.corpCode=c.corpCode ");
        hql.append("where a.corpCode=:corpCode ");

        // 定义使用Dao父类的限定器
        queryBean.clearLimit();

        // 机构代码
        queryBean.addLimit("corpCode",queryBean.getCorpCode());

        // 通道状态
        String statusCode = (String)queryBean.getParam("statusCode");
        if ( CheckUtil.isNotEmpty(statusCode) ) {
            hql.append("and a.statusCode=:statusCode ");
            queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
        }
        // 类别ID
        String typeUUID = (String)queryBean.getParam("typeUUID");
        if ( CheckUtil.isNotEmpty(typeUUID) ) {
            hql.append(" and c.typeUUID=:typeUUID ");
            queryBean.addLimit("typeUUID", CheckUtil.getInteger(typeUUID));
        }
        // 类别代码
        String typeCode = (String)queryBean.getParam("typeCode");
        if ( CheckUtil.isNotEmpty(typeCode) ) {
              hql.append(" and c.typeCode=:typeCode ");
            // typeCode is bound as a string, while typeUUID is converted with
            // CheckUtil.getInteger.
            queryBean.addLimit("typeCode", typeCode);
        }

        hql.append("order by b.showIndex");
        queryBean.setQuery(hql.toString());
        return this.query(queryBean);
    }

	/**
	 * 查询类别信息
	 * @param queryBean 包含查询条件属性的实体类
	 * @return 类别信息
	 */
	public List<Map> queryBankTypeTreeBean( QueryBean queryBean ) {
		StringBuffer hql = new StringBuffer();
		hql.append("select ");
		// bankTypeName comes from init_bank_type through a.bankType, which is a different column
		// from the category's own typeCode.
		hql.append("a.typeUUID,a.typeCode,a.typeName,a.bankType,a.typeMemo,a.statusCode,u.typeName bankTypeName,s.statusName ");
		hql.append("from sys_bank_type a ");
		hql.append("left join init_bank_type u on a.bankType=u.typeCode ");
		hql.append("left join init_status_info s on a.statusCode=s.statusCode ");
		hql.append("where a.corpCode=:corpCode ");

		// 定义使用Dao父类的限定器
        queryBean.clearLimit();

      queryBean.addLimit("corpCode",queryBean.getCorpCode());

		 // 类别状态
	    String statusCode = (String)queryBean.getParam("statusCode");
       if ( CheckUtil.isNotEmpty(statusCode) ) {
		 hql.append("and a.statusCode=:statusCode ");
		 queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
	   }

	   // 通道类型
	   String bankType = (String)queryBean.getParam("bankType");
       if ( CheckUtil.isNotEmpty(bankType) ) {
	      hql.append("and a.bankType=:bankType ");
	      // bankType is parsed to Integer, so a non-numeric value throws NumberFormatException.
	      queryBean.addLimit("bankType",Integer.valueOf(bankType));
       }

	   // 类别名称
	   String typeName = (String)queryBean.getParam("typeName");
       if ( CheckUtil.isNotEmpty(typeName) ) {
		 hql.append("and a.typeName like :typeName ");
	     queryBean.addLimit("typeName","%"+typeName+"%");
	   }

	   hql.append("order by a.showIndex");
           queryBean.setQuery(hql.toString());
		return this.query(queryBean);
	}

	/**
	 * 根据通道类别代码，查询通道类别表中类别集合
	 * @param bankTypeArray 通道类别代码集合
	 * @return 通道类别集合
	 */
	public List<CategoryType> queryCategoryTypeList( Integer[] bankTypeArray ) {
		// typeCode 转成“，”间隔
                String bankType = CheckUtil.getInHql(bankTypeArray);
		// CheckUtil.getInHql turns the array into an in-list that is placed into the text. The
		// results are mapped CategoryType entities in showIndex order.
		String hql = "from init_category_type vo where vo.typeCode in ("
				   + bankType + ") order by vo.showIndex";
		return this.query(hql);
	}

	/**
	 * 根据类别代码获得通道类别信息
	 * @param corpCode 机构代码
	 * @param typeCode 类别代码
	 * @return 类别信息信息
	 */
	public BankType getBankTypeByTypeCode( String corpCode,String typeCode) {
            // Returns the first category with this code in the institution, or null when there is
            // none.
            String hql="from sys_bank_type vo where vo.corpCode=? and vo.typeCode=?";
            List result = this.query(hql,corpCode,typeCode);
            if (result != null && result.size()>0) {
                    return (BankType)result.get(0);
            }
            return null;
	}

	/**
	 * 根据类别ID获得通道类别信息
	 * @param corpCode 机构代码
	 * @param typeUUID 类别ID
	 * @return 类别信息
	 */
	public BankType getBankTypeByTypeUUID( String corpCode,Integer typeUUID ) {
        // Same first-row-or-null lookup, matched on the numeric typeUUID.
        String hql="from sys_bank_type vo where vo.corpCode=? and vo.typeUUID=?";
        List result = this.query(hql,corpCode,typeUUID);
        if (result != null && result.size()>0) {
                return (BankType)result.get(0);
        }
        return null;
	}

	/**
	 * 根据机构代码和类别名称获得通道类别信息
	 * @param corpCode 机构代码
	 * @param typeName 类别名称
	 * @return 类别信息
	 */
	public BankType getBankTypeByTypeName( String corpCode,String typeName ) {
		// Matches the category name exactly within the institution; the first match is returned,
		// or null.
		String hql="from sys_bank_type vo where vo.corpCode=? and vo.typeName=?";
		List result = this.query(hql,corpCode,typeName);
		if (result != null && result.size()>0) {
			return (BankType)result.get(0);
		}
		return null;
	}
	/**
	 * 根据类别名称获得类别代码
	 * @param typeName 类别名称
	 * @return 类别信息
	 */
	public List<Map> queryBankTypeByCategory(String typeName){
		// The name matches anywhere in typename; for example, "cash" is sent as "%cash%".
		String sql = "select  typeCode from init_category_type where typename like ?";
		List<Map> recordList = this.queryMap(sql, "%" + typeName + "%");
		return recordList;
	}

	/**
	 * 根据参数查询账号类别
	 * @return 类别信息
	 */
	public List<Map> getBankTypeByQueryBean(QueryBean queryBean){
		StringBuffer hql = new StringBuffer();
		// Grouping by banktype and taking the max of the group key gives one row per distinct
		// account type among active accounts. The having count>0 condition holds for every group.
		hql.append("select max(a.banktype) bankType from bus_account_info a  ");
		hql.append("left join sys_unit_info b on a .unitCode = b.unitCode and a.corpCode=b.corpCode ");
		hql.append("where a.corpcode = ? and a.statusCode =1 ");

		queryBean.clearLimit();
		// 直联银行
		String directBank = (String)queryBean.getParam("directBank");
		if (CheckUtil.isNotEmpty(directBank)) {
			// directBank adds a second positional placeholder, so its value is passed to queryMap
			// only in that same case. Both branches below test the same condition.
			hql.append("and a.directBank=? ");
		}

		// 是否隐藏收益户
		String isHideIncome = (String)queryBean.getParam("isHideIncome");
		if (CheckUtil.isNotEmpty(isHideIncome)) {
			hql.append("and a.accountRevenue <> 0 ");
		}
		// 单位ID
		String unitUUID = (String)queryBean.getParam("unitUUID");
		if (CheckUtil.isNotEmpty(unitUUID)) {
			// The unitUUID values are parsed to integers and joined again before being placed into
			// the text; for example, " 4, 9" becomes "4,9".
			unitUUID = toIntegerInList(unitUUID);
			// 是否显示创建用户绑定单位以外单位的账号
			String authorized = (String)queryBean.getParam("authorized");
			// Any non-null authorized value, even an empty one, widens the match to accounts
			// linked to those units through sys_unit_account.
			if (authorized != null) {
				hql.append("and ( b.unitUUID in (").append(unitUUID).append(") or a.accountCode in (select t.accountCode from sys_unit_account t where t.corpCode =a.corpCode and t.unitCode in(select bnm.unitCode from sys_unit_info bnm where bnm.unitUUID in (" + unitUUID + "))))");
			} else {
				hql.append("and b.unitUUID in (").append(unitUUID).append(") ");
			}
		}

		hql.append("group by a.banktype having count(a.banktype) >0 ");
		List<Map> bankTypeList;
		if (CheckUtil.isNotEmpty(directBank)) {
			bankTypeList = this.queryMap(hql.toString(), queryBean.getCorpCode(),Integer.valueOf(directBank));
		} else {
			bankTypeList = this.queryMap(hql.toString(), queryBean.getCorpCode());
		}
		return bankTypeList;
	}
	/**
	 * 查询当前机构下拥有账号的账号类型
	 * @return 类别信息
	 */
	public List<Map> getBankTypeByCorpCode(String corpCode){
		// Uses the same grouping with no filters: one row per account type held by an active
		// account in the institution.
		String hql = "select max(banktype) bankType from bus_account_info where corpcode = ? and statusCode =1  group by banktype having count(banktype) >0";
		List<Map> bankTypeList = this.queryMap(hql, corpCode);
		return bankTypeList;
	}

	/**
	 * An item wrapped in single quotes becomes the inner string; for example, "'A7'" gives "A7".
	 * Anything else is parsed as an Integer, so an unquoted non-numeric item, or a lone "'",
	 * throws NumberFormatException.
	 */
	private static Object toInValue(String item) {
		String value = item.trim();
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1);
		}
		return Integer.valueOf(value);
	}

	/**
	 * Splits on commas, trims and parses each item, then joins the results without spaces. An
	 * empty input fails at Integer.valueOf, because split returns one empty item.
	 */
	private static String toIntegerInList(String values) {
		StringBuilder in = new StringBuilder();
		for (String item : values.split(",")) {
			if (in.length() > 0) {
				in.append(',');
			}
			in.append(Integer.valueOf(item.trim()));
		}
		return in.toString();
	}
}
