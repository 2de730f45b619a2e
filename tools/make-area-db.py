#!/usr/bin/env python3
"""Writes src/main/assets/area_new.db, the area database that AreaDatabase reads (AreaDbInitTask copies
it from the assets): tables dz_country (3-digit ids), dz_province (5) and dz_city (7), each with id,
name_zh and name_en; a child's id starts with its parent's. Regions are the first digit of a country
id (the tags of fragment_choose_area's region views), China is 999, and the seven special provinces
(99912 ... 99944, ChooseClubCityActivity) have no cities. A small plain set, not a full gazetteer.
Run: python3 tools/make-area-db.py"""
import os
import sqlite3
import sys

COUNTRIES = [
    (101, "日本", "Japan"), (102, "韩国", "South Korea"), (103, "新加坡", "Singapore"),
    (201, "英国", "United Kingdom"), (202, "法国", "France"), (203, "德国", "Germany"),
    (301, "美国", "United States"), (302, "加拿大", "Canada"),
    (401, "巴西", "Brazil"), (402, "阿根廷", "Argentina"),
    (501, "澳大利亚", "Australia"), (502, "新西兰", "New Zealand"),
    (601, "埃及", "Egypt"), (602, "南非", "South Africa"),
    (999, "中国", "China"),
]
PROVINCES = [
    (99911, "广东", "Guangdong"), (99912, "北京", "Beijing"), (99913, "浙江", "Zhejiang"),
    (99934, "上海", "Shanghai"), (99936, "天津", "Tianjin"), (99941, "重庆", "Chongqing"),
    (99942, "香港", "Hong Kong"), (99943, "澳门", "Macau"), (99944, "台湾", "Taiwan"),
]
CITIES = [
    (9991101, "广州", "Guangzhou"), (9991102, "深圳", "Shenzhen"),
    (9991301, "杭州", "Hangzhou"), (9991302, "宁波", "Ningbo"),
]


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "area_new.db")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    # SQLiteOpenHelper(version 1) opens the file as it is once user_version says 1
    db.execute("PRAGMA user_version = 1")
    for table, rows in (("dz_country", COUNTRIES), ("dz_province", PROVINCES), ("dz_city", CITIES)):
        db.execute("CREATE TABLE %s (id INTEGER PRIMARY KEY, name_zh TEXT, name_en TEXT)" % table)
        db.executemany("INSERT INTO %s (id, name_zh, name_en) VALUES (?, ?, ?)" % table, rows)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
