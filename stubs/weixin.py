#!/usr/bin/env python3
"""Stand-in for the WeChat servers (api.weixin.qq.com, qyapi.weixin.qq.com, open.weixin.qq.com)
on 127.0.0.1:17004, for the calls the program makes: access token, template message, follower
list and info, web authorisation (OAuth) and WeChat Work token and user.  The program reaches it
through the host.* settings of src/main/resources/weixin.properties.

State is kept in memory: the official accounts and WeChat Work corps it knows (WEIXIN_APPS
"appid:secret,..." and WEIXIN_WORK "corpid:secret:userid,..."; its WeChat Work user 62 is the userUUID
of cgnb_0001's 0101_oper in db/bank.sql), the tokens it issued, the
followers of each account, the authorisation codes and every template message it was sent.

Like WeChat, it also plays the user's side: /stub/subscribe, /stub/unsubscribe, /stub/text and
/stub/click (appid, weixinpk, openid, url = the program's /wechat.do, optional nickname, sex,
city, content, key) change its own follower list and push the event XML to url, answering with
the program's reply (subscribe/unsubscribe without url only change the list); an authorisation
(/connect/oauth2/authorize) names the WeChat user in openid (or userid for WeChat Work); /stub/messages?touser= lists the template messages sent.
"""
import json
import os
import secrets
import threading
import time
import urllib.parse
import urllib.request
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(os.environ.get("WEIXIN_STUB_PORT", "17004"))
TOKEN_LIFE = 7200
CODE_LIFE = 300

apps = dict(item.split(":", 1) for item in
            os.environ.get("WEIXIN_APPS", "wx7f2a9c41b3d5e608:5c1e9a2f7b4d8e3a6f0c2b9d4e7a1f35").split(",") if item)
work = {}
for item in os.environ.get("WEIXIN_WORK", "ww3b8e1f5a92c7d460:Qm7rT2xK9pL4vN8sW1zY6cH3bJ5dF0gA:62").split(","):
    corpid, secret, userids = item.split(":", 2)
    work[corpid] = {"secret": secret, "users": set(userids.split("|"))}

lock = threading.Lock()
tokens = {}        # access_token -> (appid or corpid, expires at)
followers = {}     # appid -> {openid: profile}
codes = {}         # code -> (appid, openid or userid, scope, expires at)
sns_tokens = {}    # web authorisation token -> (appid, openid, expires at)
messages = []      # template messages received


def error(code, msg):
    return {"errcode": code, "errmsg": msg}


def valid_token(token):
    entry = tokens.get(token or "")
    if entry is None or entry[1] < time.time():
        return None
    return entry[0]


def issue_token(owner):
    token = secrets.token_hex(24)
    tokens[token] = (owner, time.time() + TOKEN_LIFE)
    return {"access_token": token, "expires_in": TOKEN_LIFE}


def profile(appid, openid):
    return followers.get(appid, {}).get(openid)


def cdata(text):
    return "<![CDATA[" + str(text).replace("]]>", "]]]]><![CDATA[>") + "]]>"


def push(url, weixinpk, openid, fields):
    """Sends one event or message XML to the program, as WeChat does, and returns its reply."""
    xml = "<xml><ToUserName>%s</ToUserName><FromUserName>%s</FromUserName><CreateTime>%d</CreateTime>%s</xml>" % (
        cdata(weixinpk), cdata(openid), int(time.time()),
        "".join("<%s>%s</%s>" % (k, cdata(v), k) for k, v in fields))
    request = urllib.request.Request(url, data=xml.encode("utf-8"), headers={"Content-Type": "text/xml"})
    with urllib.request.urlopen(request, timeout=30) as answer:
        return answer.read().decode("utf-8")


class Handler(BaseHTTPRequestHandler):

    def answer(self, body, status=200, content_type="application/json; charset=utf-8"):
        data = (json.dumps(body, ensure_ascii=False) if not isinstance(body, str) else body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)

    def do_GET(self):
        self.route("GET", b"")

    def do_POST(self):
        self.route("POST", self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def route(self, method, body):
        url = urllib.parse.urlsplit(self.path)
        query = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        handler = ROUTES.get((method, url.path))
        if handler is None:
            self.answer(error(-1, "no such api: %s %s" % (method, url.path)), 404)
            return
        with lock:
            result = handler(self, query, body)
        if result is not None:
            self.answer(result)

    # --- official account ---------------------------------------------------------------
    def token(self, q, body):
        appid = q.get("appid", "")
        if appid not in apps:
            return error(40013, "invalid appid")
        if q.get("secret") != apps[appid]:
            return error(40125, "invalid appsecret")
        return issue_token(appid)

    def template_send(self, q, body):
        appid = valid_token(q.get("access_token"))
        if appid is None or appid not in apps:
            return error(40001, "invalid credential, access_token is invalid or not latest")
        try:
            msg = json.loads(body.decode("utf-8"))
        except ValueError:
            return error(47001, "data format error")
        if not msg.get("template_id"):
            return error(40037, "invalid template_id")
        if profile(appid, msg.get("touser")) is None or not profile(appid, msg["touser"])["subscribe"]:
            return error(43004, "require subscribe")
        msgid = len(messages) + 1
        messages.append({"msgid": msgid, "appid": appid, "touser": msg["touser"], "template_id": msg["template_id"],
                         "url": msg.get("url"), "data": msg.get("data"), "time": int(time.time())})
        return {"errcode": 0, "errmsg": "ok", "msgid": msgid}

    def user_get(self, q, body):
        appid = valid_token(q.get("access_token"))
        if appid is None or appid not in apps:
            return error(40001, "invalid credential, access_token is invalid or not latest")
        ids = sorted(o for o, p in followers.get(appid, {}).items() if p["subscribe"])
        start = ids.index(q["next_openid"]) + 1 if q.get("next_openid") in ids else 0
        page = ids[start:start + 10000]
        return {"total": len(ids), "count": len(page), "data": {"openid": page}, "next_openid": page[-1] if page else ""}

    def user_info(self, q, body):
        appid = valid_token(q.get("access_token"))
        if appid is None or appid not in apps:
            return error(40001, "invalid credential, access_token is invalid or not latest")
        user = profile(appid, q.get("openid"))
        if user is None:
            return error(40003, "invalid openid")
        return user if user["subscribe"] else {"subscribe": 0, "openid": user["openid"]}

    def user_batchget(self, q, body):
        appid = valid_token(q.get("access_token"))
        if appid is None or appid not in apps:
            return error(40001, "invalid credential, access_token is invalid or not latest")
        try:
            wanted = json.loads(body.decode("utf-8")).get("user_list", [])
        except ValueError:
            return error(47001, "data format error")
        found = [profile(appid, item.get("openid")) for item in wanted]
        if None in found:
            return error(40003, "invalid openid")
        return {"user_info_list": found}

    # --- web authorisation (official account and WeChat Work) --------------------------------
    def authorize(self, q, body):
        appid, redirect = q.get("appid", ""), q.get("redirect_uri", "")
        if appid in work:
            who = q.get("userid", "")
            if who not in work[appid]["users"]:
                return error(60111, "userid not found")
        elif appid in apps:
            who = q.get("openid", "")
            if not who:
                return error(40003, "invalid openid")
        else:
            return error(40013, "invalid appid")
        if not redirect:
            return error(40033, "invalid redirect_uri")
        code = secrets.token_hex(16)
        codes[code] = (appid, who, q.get("scope", "snsapi_base"), time.time() + CODE_LIFE)
        target = redirect + ("&" if "?" in redirect else "?") + urllib.parse.urlencode({"code": code, "state": q.get("state", "")})
        self.send_response(302)
        self.send_header("Location", target)
        self.send_header("Content-Length", "0")
        self.end_headers()
        return None

    def take_code(self, code, appid):
        entry = codes.pop(code or "", None)
        if entry is None or entry[3] < time.time() or entry[0] != appid:
            return None
        return entry

    def sns_token(self, q, body):
        appid = q.get("appid", "")
        if appid not in apps:
            return error(40013, "invalid appid")
        if q.get("secret") != apps[appid]:
            return error(40125, "invalid appsecret")
        entry = self.take_code(q.get("code"), appid)
        if entry is None:
            return error(40029, "invalid code")
        token = secrets.token_hex(24)
        sns_tokens[token] = (appid, entry[1], time.time() + TOKEN_LIFE)
        return {"access_token": token, "expires_in": TOKEN_LIFE, "refresh_token": secrets.token_hex(24),
                "openid": entry[1], "scope": entry[2]}

    def sns_userinfo(self, q, body):
        entry = sns_tokens.get(q.get("access_token", ""))
        if entry is None or entry[2] < time.time() or entry[1] != q.get("openid"):
            return error(40001, "invalid credential, access_token is invalid or not latest")
        if profile(entry[0], entry[1]) is None:
            return error(40003, "invalid openid")
        user = dict(profile(entry[0], entry[1]))
        user.pop("subscribe", None)
        user.pop("subscribe_time", None)
        return user

    # --- WeChat Work ----------------------------------------------------------------------
    def work_token(self, q, body):
        corp = work.get(q.get("corpid", ""))
        if corp is None:
            return error(40013, "invalid corpid")
        if q.get("corpsecret") != corp["secret"]:
            return error(40001, "invalid secret")
        return dict(issue_token(q["corpid"]), errcode=0, errmsg="ok")

    def work_userinfo(self, q, body):
        corpid = valid_token(q.get("access_token"))
        if corpid is None or corpid not in work:
            return error(40014, "invalid access_token")
        entry = self.take_code(q.get("code"), corpid)
        if entry is None:
            return error(40029, "invalid code")
        return {"errcode": 0, "errmsg": "ok", "UserId": entry[1]}

    # --- the user's side ------------------------------------------------------------------
    def user_action(self, q, fields, change=None):
        appid, openid, url = q.get("appid", ""), q.get("openid", ""), q.get("url", "")
        if appid not in apps or not openid:
            return error(-1, "appid and openid are needed")
        if change:
            change(followers.setdefault(appid, {}))
            if not url:
                return {"errcode": 0}
        if not url or not q.get("weixinpk"):
            return error(-1, "weixinpk and url are needed")
        if not change and (profile(appid, openid) is None or not profile(appid, openid)["subscribe"]):
            return error(43004, "require subscribe")
        lock.release()   # the program calls back (token, user info) while it handles the push
        try:
            return {"errcode": 0, "reply": push(url, q["weixinpk"], openid, fields)}
        except OSError as e:
            return error(-1, "push to %s failed: %s" % (url, e))
        finally:
            lock.acquire()

    def stub_subscribe(self, q, body):
        def follow(users):
            users[q.get("openid", "")] = {
                "subscribe": 1, "openid": q.get("openid", ""), "nickname": q.get("nickname", "微信用户"),
                "sex": int(q.get("sex", "0") or 0), "language": "zh_CN", "city": q.get("city", ""),
                "province": q.get("province", ""), "country": q.get("country", "中国"),
                "headimgurl": "", "subscribe_time": int(time.time())}
        return self.user_action(q, [("MsgType", "event"), ("Event", "subscribe")], follow)

    def stub_unsubscribe(self, q, body):
        def leave(users):
            if q.get("openid") in users:
                users[q["openid"]]["subscribe"] = 0
        return self.user_action(q, [("MsgType", "event"), ("Event", "unsubscribe")], leave)

    def stub_text(self, q, body):
        return self.user_action(q, [("MsgType", "text"), ("Content", q.get("content", "")),
                                    ("MsgId", str(secrets.randbits(48)))])

    def stub_click(self, q, body):
        return self.user_action(q, [("MsgType", "event"), ("Event", "CLICK"), ("EventKey", q.get("key", ""))])

    def stub_messages(self, q, body):
        return [m for m in messages if not q.get("touser") or m["touser"] == q["touser"]]


ROUTES = {
    ("GET", "/cgi-bin/token"): Handler.token,
    ("POST", "/cgi-bin/message/template/send"): Handler.template_send,
    ("GET", "/cgi-bin/user/get"): Handler.user_get,
    ("GET", "/cgi-bin/user/info"): Handler.user_info,
    ("POST", "/cgi-bin/user/info/batchget"): Handler.user_batchget,
    ("GET", "/connect/oauth2/authorize"): Handler.authorize,
    ("GET", "/sns/oauth2/access_token"): Handler.sns_token,
    ("GET", "/sns/userinfo"): Handler.sns_userinfo,
    ("GET", "/cgi-bin/gettoken"): Handler.work_token,
    ("GET", "/cgi-bin/user/getuserinfo"): Handler.work_userinfo,
    ("POST", "/stub/subscribe"): Handler.stub_subscribe,
    ("POST", "/stub/unsubscribe"): Handler.stub_unsubscribe,
    ("POST", "/stub/text"): Handler.stub_text,
    ("POST", "/stub/click"): Handler.stub_click,
    ("GET", "/stub/messages"): Handler.stub_messages,
}

if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
