/*
 * JPA entity for one line row of sys_summary_report_info, attached to its report through
 * reportUUID and holding only getters and setters.
 */
package com.finance.adaptive.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.TableGenerator;

@Entity(name = "sys_summary_report_info")
public class SummaryReportInfo implements Serializable {

    private static final long serialVersionUID = 5550973286234297739L;

    /**
     * Ids come from the sys_generator row named sys_summary_report_info, one stored value per
     * insert because allocationSize is 1.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sys_gen")
    @TableGenerator(name = "sys_gen", table = "sys_generator", pkColumnName = "gen_name", valueColumnName = "gen_value", pkColumnValue = "sys_summary_report_info", allocationSize = 1)
    private Integer infoUUID;
    /**
     * Parent report id. SummaryReportDao.delReport removes every line with it, and delReportLines
     * deletes by it, by infoUUID, or by both.
     */
    private Integer reportUUID;
    private String remark;
    private Double tradeMoney;
    private Date occurrenTime;
    private String imgUrl;


    public Integer getInfoUUID() {
        return infoUUID;
    }

    public void setInfoUUID(Integer infoUUID) {
        this.infoUUID = infoUUID;
    }

    public Integer getReportUUID() {
        return reportUUID;
    }

    public void setReportUUID(Integer reportUUID) {
        this.reportUUID = reportUUID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public Date getOccurrenTime() {
        return occurrenTime;
    }

    public void setOccurrenTime(Date occurrenTime) {
        this.occurrenTime = occurrenTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
