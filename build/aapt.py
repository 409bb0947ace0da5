#!/usr/bin/env python3
"""Unpacks the AAR libraries and runs aapt over the app's and the libraries' resources.

Called by Maven (generate-sources) as: python3 build/aapt.py <framework-res.apk>
- each target/aars/*.aar: classes.jar and libs/*.jar go into target/classes, res/ into target/aar/<name>/res;
- aapt makes the app's R (and com.mellatro.galletra.R) as sources and target/resources.ap_ with the assets;
- each library package gets an R with the names of its R.txt and the app's ids;
- Robolectric's test_config.properties points at the manifest and the resources.ap_.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
framework = sys.argv[1]
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
aar_dir = os.path.join(target, 'aar')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
# The first commit holds R pieces of these packages; a generated R would clash with them.
SKIP = {'androidx.fragment', 'com.google.android.gms.common'}


def fix_res(res):
    """Rewrites the newer resource forms that aapt v1 rejects."""
    for root, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(root, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr[^>]*?) format="[^"]*"([^>]*name="android:)', r'\1\2', new)
            new = re.sub(r'(<attr[^>]*name="android:[^"]*")([^>]*?) format="[^"]*"', r'\1\2', new)
            if os.path.basename(root).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)


libs = []
shutil.rmtree(aar_dir, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
for aar in sorted(os.listdir(os.path.join(target, 'aars'))):
    out = os.path.join(aar_dir, aar[:-4])
    with zipfile.ZipFile(os.path.join(target, 'aars', aar)) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')]
    if os.path.isdir(os.path.join(out, 'libs')):
        jars += [os.path.join(out, 'libs', j) for j in os.listdir(os.path.join(out, 'libs'))]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        fix_res(res)
    libs.append((package, out, res if os.path.isdir(res) and os.listdir(res) else None))

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
symbols = os.path.join(target, 'aapt')
os.makedirs(symbols, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest,
       '-S', os.path.join(base, 'src', 'main', 'res')]
for _, _, res in libs:
    if res:
        cmd += ['-S', res]
cmd += ['-A', os.path.join(base, 'src', 'main', 'assets'), '-I', framework, '-J', gen,
        '--extra-packages', 'com.mellatro.galletra', '--output-text-symbols', symbols,
        '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)

# The app's ids by type and name, from its R.txt.
ids = {}
with open(os.path.join(symbols, 'R.txt'), encoding='utf-8') as f:
    for line in f:
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        ids[(rtype, name)] = (kind, value)

for package, out, _ in libs:
    rtxt = os.path.join(out, 'R.txt')
    if package in SKIP or not os.path.exists(rtxt):
        continue
    by_type = {}
    with open(rtxt, encoding='utf-8') as f:
        for line in f:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in ids:
                by_type.setdefault(parts[1], []).append((parts[2], ids[(parts[1], parts[2])]))
    if not by_type:
        continue
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype, entries in sorted(by_type.items()):
        lines.append('  public static final class %s {' % rtype)
        for name, (kind, value) in entries:
            lines.append('    public static final %s %s = %s;' % (kind, name, value))
        lines.append('  }')
    lines.append('}')
    pdir = os.path.join(gen, *package.split('.'))
    os.makedirs(pdir, exist_ok=True)
    with open(os.path.join(pdir, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalvetix.wifitesting\n'
            % (manifest, os.path.join(target, 'resources.ap_')))
