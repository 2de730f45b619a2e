#!/usr/bin/env python3
"""Generate missing resources for table-owned files. Run from worktree root. Args: list of java files."""
import re, os, sys, glob, collections
files = [l.strip() for l in open(sys.argv[1]) if l.strip()]
RES='src/main/res'
# defined
defined=set()
for path in glob.glob(RES+'/*/*'):
    folder=os.path.basename(os.path.dirname(path)).split('-')[0]; name=os.path.basename(path).split('.')[0]
    if folder=='values':
        if os.path.basename(path) in ('public.xml','ids.xml','table.xml'): continue
        text=open(path,encoding='utf-8').read()
        for tag,n in re.findall(r'<(string|color|dimen|style|integer|attr|string-array|integer-array|array|drawable|bool|declare-styleable)\s+name="([\w.]+)"',text):
            defined.add(({'string-array':'array','integer-array':'array','declare-styleable':'styleable'}.get(tag,tag),n.replace('.','_')))
        for t,n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"',text): defined.add((t,n))
    else:
        if os.path.exists(path) and open(path,'rb').read(200).find(b'generated-by-table')>=0: continue
        defined.add((folder,name))
        if path.endswith('.xml'):
            for n in re.findall(r'@\+id/(\w+)',open(path,encoding='utf-8',errors='ignore').read()): defined.add(('id',n))
# java class index for FQN
classes={}
for p in glob.glob('src/main/java/**/*.java',recursive=True)+glob.glob('stubs/**/*.java',recursive=True):
    rel=p.split('src/main/java/')[-1] if 'src/main/java/' in p else p[len('stubs/'):]
    fq=rel[:-5].replace('/','.')
    classes.setdefault(fq.split('.')[-1],[]).append(fq)
WIDGETS={'View','TextView','ImageView','Button','EditText','ListView','GridView','LinearLayout','RelativeLayout','FrameLayout','ScrollView','HorizontalScrollView','CheckBox','RadioButton','RadioGroup','ProgressBar','SeekBar','ImageButton','ToggleButton','Switch','ViewGroup','ViewPager','WebView','TableLayout','TableRow','Chronometer','ViewFlipper','ViewStub','AbsoluteLayout','ExpandableListView','Spinner','AutoCompleteTextView','CheckedTextView','SurfaceView','VideoView','RatingBar','TextSwitcher','ImageSwitcher','ViewSwitcher','GridLayout','HorizontalScrollView','NumberPicker','TimePicker','DatePicker','CompoundButton','AbsListView','AdapterView','TextClock','Space','RecyclerView','SwipeRefreshLayout'}
SUPPORT={'ViewPager':'android.support.v4.view.ViewPager','RecyclerView':'android.support.v7.widget.RecyclerView','SwipeRefreshLayout':'android.support.v4.widget.SwipeRefreshLayout'}
ABSTRACT={'View':'FrameLayout','ViewGroup':'FrameLayout','AbsListView':'ListView','AdapterView':'ListView','CompoundButton':'CheckBox'}
def fqn(t, src, pkg):
    t=t.split('<')[0]
    if '.' in t and t[0].islower(): return t
    if t in WIDGETS: return SUPPORT.get(t, ABSTRACT.get(t,t))
    base=t.split('.')[0]
    m=re.search(r'import\s+([\w.]+\.'+re.escape(base)+r');',src)
    if m: full=m.group(1)+t[len(base):]
    elif pkg+'.'+base in classes.get(base,[]): full=pkg+'.'+t
    elif base in classes and len(classes[base])==1: full=classes[base][0]+t[len(base):]
    else: return 'FrameLayout'
    if full.startswith('android.widget.') or full.startswith('android.view.'): 
        s=full.split('.')[-1]; return ABSTRACT.get(s,s)
    return full.replace('.'+t.split('.')[-1], '$'+t.split('.')[-1]) if '.' in t else full
uses=collections.defaultdict(set)
layout_views=collections.OrderedDict()   # layout -> {id: type}
loose_ids=set(); fmtargs={}
for f in files:
    src=open(f,encoding='utf-8',errors='ignore').read()
    pm=re.search(r'^package\s+([\w.]+);',src,re.M); pkg=pm.group(1) if pm else ''
    for t,n in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)',src):
        if t=='styleable': n=n.split('_')[0] if False else n
        uses[t].add(n)
    # events in order
    events=[]
    for m in re.finditer(r'R\.layout\.(\w+)',src): events.append((m.start(),'L',m.group(1),None))
    for m in re.finditer(r'(?:\(\s*([\w.<>]+)\s*\)\s*)?[\w.()\[\]]*?findViewById\(\s*R\.id\.(\w+)\s*\)',src):
        cast=m.group(1)
        typ=None
        if cast: typ=cast
        else:
            # assignment target
            pre=src[max(0,m.start()-200):m.start()]
            am=re.search(r'([\w.]+)\s*=\s*[\w.()\[\]]*$',pre)
            if am:
                name=am.group(1).split('.')[-1]
                dm=re.search(r'([A-Z][\w.]*(?:<[^>]*>)?)\s+'+re.escape(name)+r'\s*[;=,)]',src)
                if dm: typ=dm.group(1)
        events.append((m.start(),'I',m.group(2),fqn(typ,src,pkg) if typ else 'FrameLayout'))
    events.sort()
    lays=[e for e in events if e[1]=='L']
    cur=None
    for pos,k,n,t in events:
        if k=='L': cur=n; layout_views.setdefault(n,collections.OrderedDict()); continue
        target=cur or (lays[0][2] if lays else None)
        if target is None: loose_ids.add(n); continue
        d=layout_views.setdefault(target,collections.OrderedDict())
        if n not in d or d[n]=='FrameLayout': d[n]=t
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,([^;]*)',src):
        fmtargs[m.group(1)]=max(fmtargs.get(m.group(1),0),m.group(2).count(',')+1)
    for m in re.finditer(r'String\.format\(\s*[\w.()]*getString\(\s*R\.string\.(\w+)\s*\)\s*,([^;]*)',src):
        fmtargs[m.group(1)]=max(fmtargs.get(m.group(1),0),m.group(2).count(',')+1)
out=[]; created=[]
def words(n): return ' '.join(w for w in n.split('_') if w).strip().capitalize() or n
vals=[]
for n in sorted(uses['string']):
    if ('string',n) in defined: continue
    txt=words(n)
    if n in fmtargs: txt+=' '+' '.join('%%%d$s'%(i+1) for i in range(fmtargs[n]))
    vals.append('    <string name="%s">%s</string>'%(n,txt.replace("'","\\'")))
palette=['#FF2E7D32','#FF1565C0','#FFF9A825','#FFC62828','#FF6A1B9A','#FF00838F','#FFEF6C00','#FF4E342E']
for i,n in enumerate(sorted(uses['color'])):
    if ('color',n) in defined: continue
    c='#FFFFFFFF' if ('text' in n or 'white' in n or 'font' in n) else palette[i%len(palette)]
    vals.append('    <color name="%s">%s</color>'%(n,c))
for n in sorted(uses['dimen']):
    if ('dimen',n) in defined: continue
    v='12sp' if 'font' in n else '40dp'
    vals.append('    <dimen name="%s">%s</dimen>'%(n,v))
for n in sorted(uses['style']):
    if ('style',n) in defined: continue
    vals.append('    <style name="%s" parent="@android:style/Theme.Dialog">\n        <item name="android:windowNoTitle">true</item>\n        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>'%n)
for n in sorted(uses['array']):
    if ('array',n) in defined: continue
    vals.append('    <string-array name="%s">\n        <item>1/2</item>\n        <item>2/4</item>\n        <item>5/10</item>\n    </string-array>'%n)
if 'ChipsRaiseBar' in uses['styleable'] and ('styleable','ChipsRaiseBar') not in defined:
    fm=['reference','color','color','color','dimension','color','color','dimension']
    nm=['maxDrawable','barColor','fillColor','hintColor','borderWidth','tickColor','textColor','textSize']
    vals.append('    <declare-styleable name="ChipsRaiseBar">\n'+'\n'.join('        <attr name="raise%d_%s" format="%s"/>'%(i,nm[i],fm[i]) for i in range(8))+'\n    </declare-styleable>')
if 'PlayerAnte' in uses['styleable'] and ('styleable','PlayerAnte') not in defined:
    vals.append('    <declare-styleable name="PlayerAnte">\n        <attr name="android:gravity"/>\n        <attr name="android:orientation"/>\n    </declare-styleable>')
if 'ArcProgress' in uses['styleable'] and ('styleable','ArcProgress') not in defined:
    nm=['bgStrokeWidth','longStrokeWidth','shortStrokeWidth','arcAngle','arcStart','valueTextSize','labelTextSize','sideMargin','lineLength']
    vals.append('    <declare-styleable name="ArcProgress">\n'+'\n'.join('        <attr name="arc%d_%s" format="dimension"/>'%(i,nm[i]) for i in range(9))+'\n    </declare-styleable>')
if 'CircularImageView' in uses['styleable'] and ('styleable','CircularImageView') not in defined:
    vals.append('    <declare-styleable name="CircularImageView">\n        <attr name="borderWidth" format="dimension"/>\n        <attr name="borderColor" format="color"/>\n    </declare-styleable>')
allids=set(uses['id'])
inlayouts=set()
for l,d in layout_views.items(): inlayouts|=set(d)
for n in sorted(allids-inlayouts):
    if ('id',n) in defined: continue
    vals.append('    <item type="id" name="%s"/>'%n)
open(RES+'/values/table.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Resources the poker table code uses (part table). -->\n<resources>\n'+'\n'.join(vals)+'\n</resources>\n')
# layouts
os.makedirs(RES+'/layout',exist_ok=True)
for l in sorted(uses['layout']):
    if ('layout',l) in defined: continue
    d=layout_views.get(l,{})
    body=[]
    for i,t in d.items():
        if ('id',i) in defined and False: pass
        tag=t
        extra=''
        if tag in ('TextView','Button','CheckBox','RadioButton','EditText','CheckedTextView'):
            extra=' android:text="%s" android:textColor="#FFFFFFFF"'%words(i)
        if tag=='ImageView' or tag=='ImageButton': extra=' android:minWidth="8dp" android:minHeight="8dp"'
        body.append('    <%s android:id="@+id/%s"\n        android:layout_width="wrap_content" android:layout_height="wrap_content"%s />'%(tag,i,extra))
    x='<?xml version="1.0" encoding="utf-8"?>\n<!-- generated-by-table: the views %s looks up. -->\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">\n%s\n</LinearLayout>\n'%(l,'\n'.join(body))
    open(RES+'/layout/%s.xml'%l,'w').write(x.replace('generated-by-table: the views %s looks up.'%l,'generated-by-table: the views the code looks up in this layout.'))
# drawables
decode=set()
for f in files:
    src=open(f,encoding='utf-8',errors='ignore').read()
    decode|=set(re.findall(r'decode\w*\([^;]*R\.drawable\.(\w+)',src))
import struct,zlib
def png(w,h,rgb):
    raw=b''.join(b'\x00'+bytes(rgb)*w for _ in range(h))
    def ch(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
    return b'\x89PNG\r\n\x1a\n'+ch(b'IHDR',struct.pack('>IIBBBBB',w,h,8,2,0,0,0))+ch(b'IDAT',zlib.compress(raw))+ch(b'IEND',b'')
for i,n in enumerate(sorted(uses['drawable'])):
    if ('drawable',n) in defined: continue
    col=palette[i%len(palette)]
    if n in decode:
        rgb=[int(col[3:5],16),int(col[5:7],16),int(col[7:9],16)]
        open(RES+'/drawable/%s.png'%n,'wb').write(png(16,16,rgb))
    else:
        open(RES+'/drawable/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated-by-table: placeholder. -->\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n    <solid android:color="%s"/>\n    <size android:width="24dp" android:height="24dp"/>\n</shape>\n'%col)
os.makedirs(RES+'/animator',exist_ok=True)
for n in sorted(uses['animator']):
    if ('animator',n) in defined: continue
    frm,to=('0','1') if n.endswith('_in') else ('1','0')
    open(RES+'/animator/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated-by-table -->\n<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"\n    android:propertyName="alpha" android:valueType="floatType"\n    android:valueFrom="%s" android:valueTo="%s" android:duration="300"/>\n'%(frm,to))
for n in sorted(uses['anim']):
    if ('anim',n) in defined: continue
    if 'interpolator' in n:
        open(RES+'/anim/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated-by-table -->\n<linearInterpolator xmlns:android="http://schemas.android.com/apk/res/android"/>\n')
    else:
        open(RES+'/anim/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated-by-table -->\n<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:fromAlpha="0" android:toAlpha="1" android:duration="200"/>\n')
print('strings',len(uses['string']),'layouts',len(uses['layout']),'loose ids',len(loose_ids))
print('styleable',uses['styleable'],'attr',uses['attr'],'raw',uses.get('raw'),'mipmap',uses.get('mipmap'),'xml',uses.get('xml'),'menu',uses.get('menu'))
