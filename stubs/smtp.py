#!/usr/bin/env python3
"""Stand-in for the mail server the program sends through (SendEmailUtil: password reset links,
new passwords). A plain SMTP server on 127.0.0.1:17005 (MAIL_PORT) that accepts every message
and keeps it as a file <n>.eml under $FINANCE_DATA/mail (default /var/tmp/finance-data/mail),
so a person or a test can read what was sent. No authentication, no relaying."""
import os
import socketserver
import threading

HOST = "127.0.0.1"
PORT = int(os.environ.get("MAIL_PORT", "17005"))
BOX = os.path.join(os.environ.get("FINANCE_DATA", "/var/tmp/finance-data"), "mail")
LOCK = threading.Lock()


def keep(sender, recipients, data):
    with LOCK:
        os.makedirs(BOX, exist_ok=True)
        numbers = [int(n[:-4]) for n in os.listdir(BOX) if n.endswith(".eml") and n[:-4].isdigit()]
        path = os.path.join(BOX, "%d.eml" % (max(numbers, default=0) + 1))
        with open(path, "wb") as f:
            f.write(("X-Envelope-From: %s\r\nX-Envelope-To: %s\r\n" % (sender, ", ".join(recipients))).encode())
            f.write(data)
    return path


class Session(socketserver.StreamRequestHandler):
    def reply(self, text):
        self.wfile.write((text + "\r\n").encode())
        self.wfile.flush()

    def handle(self):
        sender, recipients = None, []
        self.reply("220 %s finance mail stand-in" % HOST)
        while True:
            line = self.rfile.readline()
            if not line:
                return
            command = line.decode("utf-8", "replace").strip()
            verb = command[:4].upper()
            if verb == "EHLO":
                self.reply("250-%s" % HOST)
                self.reply("250-8BITMIME")
                self.reply("250 SIZE 10485760")
            elif verb == "HELO":
                self.reply("250 %s" % HOST)
            elif verb == "MAIL":
                sender, recipients = command[10:].strip().strip("<>").split(">")[0], []
                self.reply("250 OK")
            elif verb == "RCPT":
                if sender is None:
                    self.reply("503 need MAIL first")
                    continue
                recipients.append(command[8:].strip().strip("<>").split(">")[0])
                self.reply("250 OK")
            elif verb == "DATA":
                if not recipients:
                    self.reply("503 need RCPT first")
                    continue
                self.reply("354 end with <CRLF>.<CRLF>")
                data = bytearray()
                while True:
                    chunk = self.rfile.readline()
                    if not chunk or chunk in (b".\r\n", b".\n"):
                        break
                    if chunk.startswith(b".."):
                        chunk = chunk[1:]
                    data += chunk
                path = keep(sender, recipients, bytes(data))
                sender, recipients = None, []
                self.reply("250 OK kept as %s" % os.path.basename(path))
            elif verb == "RSET":
                sender, recipients = None, []
                self.reply("250 OK")
            elif verb == "NOOP":
                self.reply("250 OK")
            elif verb == "QUIT":
                self.reply("221 bye")
                return
            else:
                self.reply("502 command not implemented")


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    with Server((HOST, PORT), Session) as server:
        server.serve_forever()
