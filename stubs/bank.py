#!/usr/bin/env python3
"""Stand-in for the bank core (ip:port in conf/bank/cgnbbank.properties) that the bank interface
(com.interfaces.bis.cgnbbank) talks to.

Wire format, as CGNBBANKPacker writes and CGNBBANKParser reads: an 8-digit length, then that many
GB18030 bytes: a 56-character header (version, sender, receiver, 10-character trade code, result,
user, reserve) and a <root><req>..</req></root> document; the answer is framed the same way with a
<root><resp>..</resp></root> document whose erorcd is empty on success ("[code]text" in erortx on
failure).

The bank keeps its own customers, accounts, balances, transactions, notice-deposit contracts and
payroll agency protocols in memory, seeded from bank.json beside this file (opening balances, then
the listed transfers are booked), and the trades change them:
  MD0003 QueryCurBal       balance, available balance, branch, quotas used today / this year
  MD0007 QueryDtl          transactions of an account in a date range, filtered and paged
  MD0048 QuerySpecialSign  contracts of an account by type and state
  MD9003 QueryProxyProtocolList  agency protocol of an account
  MD0001 QueryCustDetail   customer number of an account
  MD0265 OpenCorporateAcc  opens a deposit account funded from toacct (moves the money)
  MD0410 NoticeDeposit     signs a notice-deposit contract (SG012) on an account
  MD0411 NoticeDepositOut  ends that contract
"""
import datetime
import itertools
import json
import os
import re
import sys
import threading
import time
from xml.etree import ElementTree

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, os.path.join(HERE, "lib"))
from stubnet import recv_exact, serve_forever, settings  # noqa: E402
DEBIT, CREDIT = "C10001002", "C10001001"
SIGN_TYPE, ACTIVE, ENDED = "SG012", "M10001002", "M10001003"

lock = threading.Lock()
customers, accounts, txns, contracts, protocols = {}, {}, [], [], []
serial = itertools.count(int(time.time()) % 10000000)


class Refused(Exception):
    def __init__(self, code, text):
        super().__init__(text)
        self.code, self.text = code, text


def money(v):
    return "%.2f" % v


def account(acctno):
    if acctno not in accounts:
        raise Refused("AC0001", "账户%s不存在" % acctno)
    return accounts[acctno]


def book(src, dst, amount, desctx, when):
    """Moves amount from account src to dst, one transaction on each side."""
    billsq = "B%s%07d" % (when.strftime("%Y%m%d"), next(serial))
    for me, other, sign in ((src, dst, DEBIT), (dst, src, CREDIT)):
        me["balance"] += amount if sign == CREDIT else -amount
        txns.append({"acctno": me["acctno"], "time": when, "amount": amount, "balance": me["balance"],
                     "amntcd": sign, "billsq": billsq, "crcycd": me["crcycd"], "trantp": "TR",
                     "desctx": desctx, "toacct": other["acctno"], "toacna": other["acctna"],
                     "tobrna": other["brchna"]})


def seed():
    with open(os.path.join(HERE, "bank.json"), encoding="utf-8") as f:
        data = json.load(f)
    for c in data["customers"]:
        customers[c["custno"]] = dict(c)
    for a in data["accounts"]:
        accounts[a["acctno"]] = dict(a, balance=a["opening"])
    today = datetime.date.today()
    for t in sorted(data["transfers"], key=lambda t: (-t["daysAgo"], t["time"])):
        day = today - datetime.timedelta(days=t["daysAgo"])
        # a transfer of today is booked no later than now, before any the program makes
        when = min(datetime.datetime.combine(day, datetime.time.fromisoformat(t["time"])), datetime.datetime.now())
        book(accounts[t["from"]], accounts[t["to"]], t["amount"], t["desctx"], when)
    protocols.extend(data["protocols"])


def check_holder(acct, idtftp, idtfno):
    cust = customers[acct["custno"]]
    if cust["idtftp"] != idtftp or cust["idtfno"] != idtfno:
        raise Refused("CU0002", "证件信息与账户%s的客户不符" % acct["acctno"])
    return cust


def debits(acctno, since):
    return [t for t in txns if t["acctno"] == acctno and t["amntcd"] == DEBIT and t["time"] >= since]


def query_cur_bal(req, resp):
    acct = account(req("acctno"))
    put(resp, onlnbl=money(acct["balance"]), avaibl=money(acct["balance"] - acct["frozen"]),
        acctbr=acct["acctbr"], crcycd=acct["crcycd"])
    quotas = acct.get("quotas")
    if quotas:
        now = datetime.datetime.now()
        today = debits(acct["acctno"], datetime.datetime.combine(now.date(), datetime.time()))
        year = debits(acct["acctno"], datetime.datetime(now.year, 1, 1))
        lst = ElementTree.SubElement(resp, "list")
        for tp, quotam, usedam in (("3", quotas["dayCount"], len(today)),
                                   ("4", quotas["yearSum"], sum(t["amount"] for t in year)),
                                   ("5", quotas["daySum"], sum(t["amount"] for t in today))):
            put(ElementTree.SubElement(lst, "listnm3"), quottp=tp, quotam=money(quotam), usedam=money(usedam))


def number(text, default=None):
    try:
        return float(text)
    except (TypeError, ValueError):
        return default


def query_dtl(req, resp):
    acct = account(req("acctno"))
    try:
        begin = datetime.datetime.strptime(req("bgdate"), "%Y%m%d")
        end = datetime.datetime.strptime(req("eddate"), "%Y%m%d") + datetime.timedelta(days=1)
    except ValueError:
        raise Refused("DT0001", "起止日期格式错误")
    if begin >= end:
        raise Refused("DT0002", "起始日期晚于终止日期")
    low, high = number(req("bgamnt")), number(req("edamnt"))
    rows = [t for t in txns if t["acctno"] == acct["acctno"] and begin <= t["time"] < end
            and (req("amntcd") in ("", "%") or t["amntcd"] == req("amntcd"))
            and (req("crcycd") in ("", "%") or t["crcycd"] == req("crcycd"))
            and (low is None or t["amount"] >= low) and (high is None or t["amount"] <= high)
            and (not req("toacct") or t["toacct"] == req("toacct"))
            and (not req("toacna") or req("toacna") in t["toacna"])]
    rows.sort(key=lambda t: t["time"])
    start = max(int(number(req("begnno"), 1)) - 1, 0)
    page = rows[start:start + max(int(number(req("rcrdnm"), 10)), 1)]
    put(resp, totlnm=str(len(rows)), listnm=str(len(page)))
    if page:
        lst = ElementTree.SubElement(resp, "list")
        for t in page:
            put(ElementTree.SubElement(lst, "listnm1"), tranti=t["time"].strftime("%Y%m%d%H:%M:%S"),
                tranam=money(t["amount"]), tranbl=money(t["balance"]), billsq=t["billsq"], crcycd=t["crcycd"],
                trantp=t["trantp"], amntcd=t["amntcd"], desctx=t["desctx"], toacct=t["toacct"],
                toacna=t["toacna"], tobrna=t["tobrna"])


def query_special_sign(req, resp):
    if req("ownrid"):
        account(req("ownrid"))
    rows = [c for c in contracts if (not req("ownrid") or c["dpacno"] == req("ownrid"))
            and (not req("cntrtp") or c["cntrtp"] == req("cntrtp"))
            and (not req("cntrst") or c["cntrst"] == req("cntrst"))]
    start = max(int(number(req("qrcnno"), 1)) - 1, 0)
    size = int(number(req("rcrdnm"), 0)) or len(rows)
    page = rows[start:start + size]
    put(resp, totlnm=str(len(rows)), listnm=str(len(page)))
    if page:
        lst = ElementTree.SubElement(resp, "list")
        for c in page:
            acct = accounts[c["dpacno"]]
            put(ElementTree.SubElement(lst, "listnm"), cntrno=c["cntrno"], cntrtp=c["cntrtp"], dpacno=c["dpacno"],
                signdt=c["signdt"], cntrbr=c["cntrbr"], cntrst=c["cntrst"], cnsgno=acct["acctna"],
                reseam=money(0), sutdbl=money(acct["balance"]), sutdam=money(acct["balance"] - acct["frozen"]))


def query_proxy_protocol_list(req, resp):
    acct = account(req("acctno"))
    rows = [p for p in protocols if p["acctno"] == acct["acctno"]]
    if rows:
        lst = ElementTree.SubElement(resp, "list")
        for p in rows:
            put(ElementTree.SubElement(lst, "listnm"), agntcn=p["agntcn"], agcntp=p["agcntp"], inacno=p["inacno"],
                inacna=p["inacna"], acctno=acct["acctno"], acctna=acct["acctna"], cntrtp=p["cntrtp"])


def query_cust_detail(req, resp):
    cust = customers[account(req("acctno"))["custno"]]
    put(resp, custno=cust["custno"], custna=cust["custna"], idtftp=cust["idtftp"], idtfno=cust["idtfno"])


def add_term(day, termcd):
    m = re.fullmatch(r"([DMY]?)0*(\d+)", termcd or "")
    if not m:
        return ""
    unit, n = m.group(1) or "M", int(m.group(2))
    if unit == "D":
        return (day + datetime.timedelta(days=n)).strftime("%Y%m%d")
    months = day.month - 1 + n * (12 if unit == "Y" else 1)
    year, month = day.year + months // 12, months % 12 + 1
    for d in (day.day, 30, 29, 28):
        try:
            return datetime.date(year, month, d).strftime("%Y%m%d")
        except ValueError:
            continue


def open_corporate_acc(req, resp):
    src = account(req("toacct"))
    cust = check_holder(src, req("idtftp"), req("idtfno"))
    if req("custno") and req("custno") != cust["custno"]:
        raise Refused("OA0002", "转出账户不属于客户%s" % req("custno"))
    amount = number(req("tranam"), 0)
    if amount <= 0:
        raise Refused("OA0003", "交易金额无效")
    if src["balance"] - src["frozen"] < amount:
        raise Refused("OA0004", "转出账户可用余额不足")
    acctno = "6228%s%08d" % (src["acctbr"], next(serial))
    new = {"acctno": acctno, "acctna": req("acctna") or cust["custna"], "custno": cust["custno"],
           "crcycd": src["crcycd"], "acctbr": src["acctbr"], "brchna": src["brchna"], "balance": 0.0, "frozen": 0.0}
    accounts[acctno] = new
    now = datetime.datetime.now()
    book(src, new, amount, "开立存款账户", now)
    put(resp, acctno=acctno, tranam=money(amount), matudt=add_term(now.date(), req("termcd")),
        opendt=now.strftime("%Y%m%d"), acctna=new["acctna"])


def notice_deposit(req, resp):
    acct = account(req("acctno"))
    check_holder(acct, req("idtftp"), req("idtfno"))
    if any(c["dpacno"] == acct["acctno"] and c["cntrtp"] == SIGN_TYPE and c["cntrst"] == ACTIVE for c in contracts):
        raise Refused("ND0001", "账户%s已签约智能通知存款" % acct["acctno"])
    today = datetime.date.today().strftime("%Y%m%d")
    cntrno = "SG%s%07d" % (today, next(serial))
    contracts.append({"cntrno": cntrno, "cntrtp": SIGN_TYPE, "dpacno": acct["acctno"], "signdt": today,
                      "cntrbr": acct["acctbr"], "cntrst": ACTIVE, "termcd": req("termcd")})
    put(resp, cntrno=cntrno)


def notice_deposit_out(req, resp):
    found = [c for c in contracts if c["cntrno"] == req("cntrno") and c["cntrst"] == ACTIVE]
    if not found:
        raise Refused("ND0002", "协议%s不存在或已解约" % req("cntrno"))
    check_holder(accounts[found[0]["dpacno"]], req("idtftp"), req("idtfno"))
    found[0]["cntrst"] = ENDED
    put(resp, cntrno=found[0]["cntrno"])


TRADES = {"MD0003": query_cur_bal, "MD0007": query_dtl, "MD0048": query_special_sign,
          "MD9003": query_proxy_protocol_list, "MD0001": query_cust_detail, "MD0265": open_corporate_acc,
          "MD0410": notice_deposit, "MD0411": notice_deposit_out}


def put(parent, **fields):
    for k, v in fields.items():
        ElementTree.SubElement(parent, k).text = v


def handle(text):
    head, body = text[:56], text[56:]
    code = head[21:31].strip()
    req_el = ElementTree.fromstring(re.sub(r"^<\?xml[^>]*\?>", "", body)).find("req")

    def req(name):
        return (req_el.findtext(name) or "").strip()

    root = ElementTree.Element("root")
    resp = ElementTree.SubElement(root, "resp")
    put(resp, prcscd=code, mdtrsq=req("mdtrsq"), erorcd="", erortx="")
    try:
        if code not in TRADES:
            raise Refused("SY0001", "不支持的交易码%s" % code)
        with lock:
            TRADES[code](req, resp)
        result = "00000"
    except Refused as r:
        resp.find("erorcd").text, resp.find("erortx").text = r.code, "[%s]%s" % (r.code, r.text)
        for extra in list(resp)[4:]:
            resp.remove(extra)
        result = "00001"
    xml = '<?xml version="1.0" encoding="GB18030"?>' + ElementTree.tostring(root, encoding="unicode")
    # answer header: version, receiver and sender swapped (18 characters), code, result, user, reserve
    return head[:3] + head[13:21] + head[3:13] + head[21:31] + result + head[36:44] + " " * 12 + xml


def serve(conn):
    length = int(recv_exact(conn, 8).decode("ascii"))
    answer = handle(recv_exact(conn, length).decode("gb18030")).encode("gb18030")
    conn.sendall(b"%08d" % len(answer) + answer)


def main():
    conf = settings()
    seed()
    serve_forever(conf["ip"], conf["port"], "bank core stand-in (%d accounts)" % len(accounts), serve)


if __name__ == "__main__":
    main()
